/*
 * Checked business error for a failed export; callers must catch or declare it, and
 * TratadorExcecao shows its own message.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Falha ao exportar a escrituração. */
public class ExcecaoExportacao extends ExcecaoErroNegocioChecked {

	private static final long serialVersionUID = 1L;

	public ExcecaoExportacao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoExportacao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoExportacao(Throwable causa) {
		super(causa);
	}
}
