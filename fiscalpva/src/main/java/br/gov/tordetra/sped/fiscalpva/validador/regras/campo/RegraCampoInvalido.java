/*
 * Rejects text containing any character with code 31 or below, except carriage return (13), or
 * containing the '|' character (124).
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.vepxml.validador.validadores.registro.impl.estrutura.ValidadorTipoCampo;

public class RegraCampoInvalido extends ValidadorTipoCampo {

	@Override
	public boolean validaStringAlfaNumerico(String campo) {
		for (int i = 0; i < campo.length(); i++) {
			final char caractere = campo.charAt(i);
			if (((caractere <= 31) && caractere != 13) || (caractere == 124)) {
				return false;
			}
		}
		return true;
	}

}
