/*
 * Checks that the linked text field holds a whole number from 1 to 5000 inclusive, returning null
 * when it does and a result with the same message when the value is out of range or not a number.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.validador;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorParametroConfiguracao extends ValidadorNaoNulo {
	JEditAlfa campo;
	
	final static String MSG_ERRO = "Entre com um inteiro de 1 a 5000";

	public ValidadorParametroConfiguracao(JEditAlfa edt) {
		super((byte) 3);
		this.campo = edt;
	}

	@SuppressWarnings("boxing")
	public RetornoValidacao validarImplementado() {
		try {
			// For example, "0" and "5001" fail the range check, while "12a" fails parsing.
			int valor = Integer.parseInt(this.campo.getInformacao().asString());
			if (valor < 1 || 5000 < valor) {
	            RetornoValidacao retorno = new RetornoValidacao((byte) 3);
				retorno.setMensagemValidacao(MSG_ERRO);
	            return retorno;				
			}
		} catch (NumberFormatException e) {
            RetornoValidacao retorno = new RetornoValidacao((byte) 3);
			retorno.setMensagemValidacao(MSG_ERRO);
            return retorno;				
		}
		return null;
	}
}
