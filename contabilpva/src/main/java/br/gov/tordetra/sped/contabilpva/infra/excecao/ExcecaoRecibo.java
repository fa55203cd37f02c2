/*
 * Unchecked business error built from a message alone, since its only constructor takes no cause.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoRecibo extends ExcecaoErroNegocioUnchecked {

	private static final long serialVersionUID = 1L;

	ExcecaoRecibo(String mensagem) {
		super(mensagem);
	}

}
