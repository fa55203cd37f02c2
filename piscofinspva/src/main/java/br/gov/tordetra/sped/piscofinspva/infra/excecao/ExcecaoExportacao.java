package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Uma exceção relacionada à exportação.
 *
 */
public class ExcecaoExportacao extends ExcecaoErroNegocioChecked {
		
	/**
	 * Only a message constructor exists, so no cause can be attached. It is a checked exception.
	 */
	ExcecaoExportacao(String mensagem) {
		super(mensagem);
	}
}
