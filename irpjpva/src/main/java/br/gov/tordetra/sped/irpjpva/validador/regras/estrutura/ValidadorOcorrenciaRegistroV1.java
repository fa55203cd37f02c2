/*
 * Flags records that occur more than allowed, using the count stored in the session under
 * OcorrenciaDoRegistroParaSeuPai. For UM_POR_PAI records, Q100 follows the livro caixa rule: an
 * error when the session context is IMPORTACAO_ARQUIVO, and otherwise a 9100 record plus a
 * warning. Other records get a plain error. UM_POR_ARQUIVO always yields an error. Every
 * inconsistency points at the record's first field and carries no field value.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorOcorrenciaRegistro;

import java.util.ArrayList;
import java.util.List;

public class ValidadorOcorrenciaRegistroV1 extends ValidadorOcorrenciaRegistro{

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
		// The count is unboxed in the comparisons below, so it must be present in the session
		// whenever the record type is UM_POR_PAI or UM_POR_ARQUIVO.
		Long ocorrenciaDoRegistroParaSeuPai = (Long) sessao.getObjetoNaSessao("OcorrenciaDoRegistroParaSeuPai");
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		switch (metadadosRegistro.getTipoOcorrencia()) {
			case UM_POR_PAI:

				// Example: a count of 2 adds one inconsistency, while a count of 1 adds none.
				if (ocorrenciaDoRegistroParaSeuPai > 1) {
					Inconsistencia erroOcorrenciaInvalida = null;
					if (registro.getMetadadosRegistro().getId().equals("Q100")) {
						String idMsg = "MSG_OCORRENCIA_POR_PAI_INVALIDA";
						if(contexto != null && contexto.equals("IMPORTACAO_ARQUIVO")){
							erroOcorrenciaInvalida = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
						} else {
							// Q100 outside file import: records the occurrence in a 9100 record
							// anchored on the REG field, then reports a warning.
							String idRegra = "REGRA_OCORRENCIA";
							Campo campo = registro.getCampo("REG");
							UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor,
								sessao, controleOcorrencia, null);
							erroOcorrenciaInvalida = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
						}
					} else {
						erroOcorrenciaInvalida = FabricaInconsistencia.getSingleton().getErro(
								"MSG_OCORRENCIA_POR_PAI_INVALIDA", registro, null, null);
					}
					
					// The problem concerns the whole record, so the error is tied to the first
					// field's id and its value is cleared.
					erroOcorrenciaInvalida.setIdentificadorCampo(registro.getCampo(0).getID());
					erroOcorrenciaInvalida.setValorCampo(null);
					inconsistencias.add(erroOcorrenciaInvalida);
				}

				break;

			case UM_POR_ARQUIVO:
				// Uses the same per-parent counter from the session to detect a second occurrence
				// in the file.
				if (ocorrenciaDoRegistroParaSeuPai > 1) {
					Inconsistencia erroOcorrenciaInvalida = FabricaInconsistencia.getSingleton().getErro(
							"MSG_OCORRENCIA_POR_ARQUIVO_INVALIDA", registro, null, null);
					erroOcorrenciaInvalida.setIdentificadorCampo(registro.getCampo(0).getID());
					erroOcorrenciaInvalida.setValorCampo(null);
					inconsistencias.add(erroOcorrenciaInvalida);
				}
				break;
			// Other occurrence types produce no inconsistency.
			default:
				break;
		}

		return inconsistencias;
	}
	
}
