package br.gov.tordetra.comum.fronteira.validador;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/** Valida um parâmetro de configuração numérico: um inteiro de 1 a 5000. */
public class ValidadorParametroConfiguracao extends ValidadorNaoNulo {

	/**
	 * Package-private so code in the same package can match this text.
	 */
	static final String MSG_ERRO = "Entre com um inteiro de 1 a 5000";

	/** Severidade de erro dos validadores do PPGD. */
	private static final byte SEVERIDADE = RetornoValidacao.ERRO;

	private final JEditAlfa campo;

	public ValidadorParametroConfiguracao(JEditAlfa campo) {
		super(SEVERIDADE);
		this.campo = campo;
	}

	/** null quando o valor é válido. */
	public RetornoValidacao validarImplementado() {
		// Accepts surrounding spaces and a leading '+', e.g. " +12 " is valid; "0", "5001", "1.5"
		// and "" are not.
		try {
			// A number outside the int range throws NumberFormatException, so it ends up as an
			// error too.
			int valor = Integer.parseInt(campo.getInformacao().asString().trim());
			if (valor >= 1 && valor <= 5000) {
				return null;
			}
		} catch (NumberFormatException | NullPointerException e) {
			// cai no retorno de erro
		}
		// Every invalid case gets the same message and the ERRO severity.
		RetornoValidacao retorno = new RetornoValidacao(SEVERIDADE);
		retorno.setMensagemValidacao(MSG_ERRO);
		return retorno;
	}
}
