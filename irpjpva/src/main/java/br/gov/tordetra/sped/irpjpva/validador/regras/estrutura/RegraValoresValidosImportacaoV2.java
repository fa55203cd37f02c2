/*
 * Checks the values read for each field of a record against the valid values in that field's
 * metadata. Fields are paired by position, and only up to the shorter of the read and expected
 * lists, so extra or missing fields are not reported here. For each field that the inherited
 * validar accepts and that is not empty, a type modifier is set on the shared field metadata just
 * for the check and then cleared. A failed check adds an error with the message from getMensagem.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosValorValido;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.ModificadorTipo;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.regras.estrutura.RegraValoresValidosImportacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraValoresValidosImportacaoV2 extends RegraValoresValidosImportacao {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<MetadadosCampo> camposPrevistos = metadadosRegistro.getCampos();
		List<Campo> camposLidos = registro.getCampos();

		int qtdCamposAValidar;

		// Takes the smaller count. Example: 5 fields read and 7 expected means the first 5 are
		// checked.
		if (camposLidos.size() < camposPrevistos.size()) {
			qtdCamposAValidar = camposLidos.size();
		} else {
			qtdCamposAValidar = camposPrevistos.size();
		}

		for (int i = 0; i < qtdCamposAValidar; i++) {
			// recupera o valor do campo que foi lido
			String campoLido = camposLidos.get(i).getValor();

			// recupera o campo previsto pelo descritor
			MetadadosCampo metadadosCampo = camposPrevistos.get(i);
			
			if (validar(metadadosRegistro, metadadosCampo) && !Campo.verificaVazio(campoLido)) {
				// The modifier is written onto the shared metadata object and reset to null at the
				// end of this block, so it applies only to this field's check.
				metadadosCampo.setModificadorTipo(obtemModificadorTipo(registro, metadadosRegistro, metadadosCampo));
				boolean valida = true;
				MetadadosValorValido metadadosValorValido = metadadosCampo.getMetadadosValorValido();
				// Without valid-value metadata, valida stays true and the field produces no error.
				if (metadadosValorValido != null) {
					// The REG value is upper-cased before comparing, so a lower-case record code
					// still matches the listed values.
					if (metadadosCampo.getId().equals("REG")) {
						campoLido = campoLido.toUpperCase();
					}
					valida = validaValoresValidos(metadadosCampo.getMetadadosValorValido().getValores(), campoLido);
				}
				if (!valida) {
					String idMsg = getMensagem();
					Campo campo = registro.getCampo(metadadosCampo.getId());
					inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null));
				}
				metadadosCampo.setModificadorTipo(null);
			}
		}
		return inconsistencias;
	}
	
	/**
	 * Returns a modifier only for fields with an external definition on records that have a CODIGO
	 * field. The CODIGO value, descriptor and session are passed to
	 * UtilValidacao.obterModificadorTipo. Otherwise it returns null.
	 */
	protected ModificadorTipo obtemModificadorTipo(Registro registro, MetadadosRegistro metadadosRegistro,
			MetadadosCampo metadadosCampo) {
		if (metadadosCampo.isDefinicaoExterna() && registro.getCampo("CODIGO") != null) {
			String codigo = registro.getCampo("CODIGO").getValor();
			return UtilValidacao.obterModificadorTipo(codigo, descritor, metadadosRegistro, metadadosCampo, sessao, fabricaObjetos, persistencia);
		}
		return null;
	}

}
