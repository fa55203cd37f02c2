/*
 * Checked business error with message and optional cause; being checked, any method that throws it
 * must declare or catch it.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

public class ExcecaoAssinatura extends ExcecaoErroNegocioChecked {
	private static final long serialVersionUID = 1L;

	ExcecaoAssinatura(String mensagem) {
		super(mensagem);
	}

	ExcecaoAssinatura(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}
}
