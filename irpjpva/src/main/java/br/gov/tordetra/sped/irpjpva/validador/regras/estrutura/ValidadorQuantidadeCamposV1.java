/*
 * Compares the number of fields read for a record with the number its metadata expects. A mismatch
 * on Q100 becomes an error during file import (LIVRO_CAIXA context IMPORTACAO_ARQUIVO). In any
 * other Q100 case, it is recorded in a 9100 record under REGRA_QTD_CAMPOS and reported as a
 * warning. Other records always get an error. Each inconsistency carries the read count as its
 * value and the expected count as the expected value.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorQuantidadeCampos;

import java.util.ArrayList;
import java.util.List;

public class ValidadorQuantidadeCamposV1 extends ValidadorQuantidadeCampos {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		if (registro != null) {

			// Example: 10 expected and 9 read gives one inconsistency with value "9" and expected
			// value "10". Equal counts give an empty list.
			if (camposPrevistos.size() != registro.getCampos().size()) {

				Inconsistencia erroQuantidadeCampoInvalida = null;
				if (registro.getMetadadosRegistro().getId().equals("Q100")) {
					
					String idMsg = "MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA";
					
					if (contexto != null
							&& contexto.equals("IMPORTACAO_ARQUIVO")) {
						erroQuantidadeCampoInvalida = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);
					} else {
						String idRegra = "REGRA_QTD_CAMPOS";
						// The REG field is the anchor passed when inserting the 9100 record.
						Campo campo = registro.getCampo("REG");
						UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor,
								sessao, controleOcorrencia, null);
						erroQuantidadeCampoInvalida = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, null, null);
					}
				} else {
					erroQuantidadeCampoInvalida = FabricaInconsistencia.getSingleton().getErro("MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA", registro, null, null);
				}
				
				// The problem is the field count rather than a single field, so a fixed label is
				// used as the field identifier.
				erroQuantidadeCampoInvalida.setIdentificadorCampo("Número de Campos");
				erroQuantidadeCampoInvalida.setValorCampo(registro.getCampos().size() + "");
				erroQuantidadeCampoInvalida.setValorEsperado(camposPrevistos.size() + "");
				inconsistencias.add(erroQuantidadeCampoInvalida);
			}
		}
		
		return inconsistencias;

	}

}
