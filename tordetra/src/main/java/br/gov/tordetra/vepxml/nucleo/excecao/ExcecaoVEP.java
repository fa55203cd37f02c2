/*
 * Checked general error of the VEP core, with Exception's four constructors.
 */
package br.gov.tordetra.vepxml.nucleo.excecao;

/** Erro checado do núcleo VEP (descritor, leitura, geração). */
public class ExcecaoVEP extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoVEP() {
		super();
	}

	public ExcecaoVEP(String mensagem) {
		super(mensagem);
	}

	public ExcecaoVEP(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoVEP(Throwable causa) {
		// The cause's getMessage becomes the message, so its class name is not prefixed.
		super(causa == null ? null : causa.getMessage(), causa);
	}
}
