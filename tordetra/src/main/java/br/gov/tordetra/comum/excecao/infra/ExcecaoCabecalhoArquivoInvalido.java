/*
 * Signals that a file header did not match what was expected, as an ExcecaoErroNegocioUnchecked;
 * each constructor passes its message, cause or both straight to that superclass.
 */
package br.gov.tordetra.comum.excecao.infra;

/** O cabeçalho do arquivo não corresponde ao esperado. */
public class ExcecaoCabecalhoArquivoInvalido extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	public ExcecaoCabecalhoArquivoInvalido(String mensagem) {
		super(mensagem);
	}

	public ExcecaoCabecalhoArquivoInvalido(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoCabecalhoArquivoInvalido(Throwable causa) {
		super(causa);
	}
}
