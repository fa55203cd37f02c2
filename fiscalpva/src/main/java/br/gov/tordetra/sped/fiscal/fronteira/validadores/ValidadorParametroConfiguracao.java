/*
 * Accepts a text field only when it holds an integer from 1 to 5000 inclusive, returning null in
 * that case and otherwise a level-3 result with MSG_ERRO. Empty text, non-numeric text and numbers
 * too large for an int make parseInt throw, so they get the same message as out-of-range values.
 */
package br.gov.tordetra.sped.fiscal.fronteira.validadores;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorParametroConfiguracao extends
		ValidadorNaoNulo {
	JEditAlfa campo;
	
	static final String MSG_ERRO = "Entre com um inteiro de 1 a 5000";
	
	public ValidadorParametroConfiguracao(JEditAlfa campo) {
		super((byte) 3);
		this.campo = campo;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		try {
			int valor = Integer.parseInt(campo.getInformacao().asString());
			if(valor < 1 || valor > 5000){
				RetornoValidacao retorno = new RetornoValidacao(
				(byte) 3);
				retorno.setMensagemValidacao(MSG_ERRO);
				return retorno;
			}
			return null;
		} catch (NumberFormatException e) {
			RetornoValidacao retorno = new RetornoValidacao((byte) 3);
			retorno.setMensagemValidacao(MSG_ERRO);
			return retorno;
		}
	}
}
