/*
 * Unchecked exception that only carries a message, raised when a file already exists.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.excecao;

public class ExcecaoArquivoExiste extends RuntimeException {

	private static final long serialVersionUID = 5899914281461300605L;

	public ExcecaoArquivoExiste(String mensagem) {
		super(mensagem);
	}

}
