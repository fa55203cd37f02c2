/*
 * Validator that fails when its field holds any value: if the Informacao exists and is not empty,
 * it returns the standard result built from the given severity and MENSAGEM_PADRAO.
 */
package br.gov.tordetra.ppgd.validador;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/** Falha quando o campo, que deve ficar vazio, está preenchido. */
public class ValidadorNaoDevePreencher extends ValidadorDefault {

	private static final long serialVersionUID = 1L;

	public static final String MENSAGEM_PADRAO = "Este campo não deve ser preenchido.";

	public ValidadorNaoDevePreencher(byte severidade) {
		super(severidade, MENSAGEM_PADRAO);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		// A validator with no Informacao attached passes, since null means nothing to report.
		if (getInformacao() != null && !getInformacao().isVazio()) {
			return getRetornoValidacao();
		}
		return null;
	}
}
