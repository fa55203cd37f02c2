/*
 * Reports an error on COD_CTA_SUP when it is filled on a record whose NIVEL is 1.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraContaSuperiorNaoSeAplica extends RegraRegistro {

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro)
			throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String nivel = registro.getCampo("NIVEL")
				.getValor();
		String codCtaSup = registro.getCampo("COD_CTA_SUP").getValor();
		// Without a superior code there is nothing to flag, whatever the level.
		if (Campo.verificaVazio(codCtaSup)) {
			return inconsistencias;
		}
		try {
			// NIVEL is compared as a number, so "01" also counts as level 1, while NIVEL "2" with
			// a filled COD_CTA_SUP adds nothing. The emptiness test comes first so that an empty
			// NIVEL never reaches parseLong.
			if (!Campo.verificaVazio(nivel) && Long.parseLong(nivel) == 1L) {
				inconsistencias.add(getInconsistencia(registro));
			}
		} catch (NumberFormatException e) {
			// nivel nao numerico: nada a validar
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_CONTA_SUPERIOR_NAO_SE_APLICA
				.name();
		Campo campo = registro
				.getCampo("COD_CTA_SUP");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}
}
