/*
 * A kind of ExcecaoErroSistema; the three constructors only pass the message, the cause or both on
 * to the superclass.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Escrituração fora do período ou leiaute suportado. */
public class ExcecaoEscrituracaoNaoSuportada extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	public ExcecaoEscrituracaoNaoSuportada(String mensagem) {
		super(mensagem);
	}

	public ExcecaoEscrituracaoNaoSuportada(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoEscrituracaoNaoSuportada(Throwable causa) {
		super(causa);
	}
}
