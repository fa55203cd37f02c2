/*
 * Accepts an empty value or a string of digits and the uppercase letters A to F. Anything else is
 * reported as MSG_VALIDA_HEXADECIMAL.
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

public class RegraValidaHexadecimal extends RegraCampo {

	public boolean valida(String hexadecimal) {
		if (Campo.verificaVazio(hexadecimal))
			return true;

		// Lowercase digits and prefixes fall outside the class: "1A2F" passes, while "1a2f" and
		// "0x1A" fail. Length is not checked, so an odd count such as "ABC" passes.
		if (hexadecimal.matches("[0-9A-F]*"))
			return true;

		return false;
	}

	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		if (valida(valorString))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_HEXADECIMAL.name(), registro, campo, null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
