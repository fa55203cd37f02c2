/*
 * Flags a level field only when it holds an integer below 1. Empty and non-integer values pass,
 * which leaves format checks to other rules. The test lives in valida, and validar turns its
 * answer into a result.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

/**
 * campo deve ser vazio ou maior ou igual a um
 *
 */
public class RegraNivelMaiorQueUm extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();
		if (valida(valorString)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_NIVEL_MAIOR_QUE_UM.name(), registro, campo, null);
		}
	}

	public boolean valida(String campo) {
		// An empty value, according to Campo.verificaVazio, passes.
		if (Campo.verificaVazio(campo)) {
			return true;
		}
		try {
			// Integer.parseInt accepts an optional sign and nothing else. "2" passes, while "0"
			// and "-3" fail.
			int nivel = Integer.parseInt(campo);
			if (nivel >= 1) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException nfe) {
			// Values that do not parse as an int are accepted: "1.5", " 1" with a space, "abc" and
			// numbers beyond the int range all pass.
			return true;
		}
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
