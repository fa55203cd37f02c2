/*
 * Checked signature error, so callers must catch or declare it; only code in this package can
 * construct it.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

public class ExcecaoAssinaturaPis  extends ExcecaoErroNegocioChecked  {

	private static final long serialVersionUID = -5458587722026530157L;

	ExcecaoAssinaturaPis(String mensagem){
		super(mensagem);
	}
	
	ExcecaoAssinaturaPis(String mensagem, Throwable excecaoOriginal){
		super(mensagem,excecaoOriginal);
	}

}
