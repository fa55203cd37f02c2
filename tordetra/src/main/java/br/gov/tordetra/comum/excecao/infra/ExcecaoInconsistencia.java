/*
 * System error for failures writing or reading inconsistencies; being non-business,
 * TratadorExcecao hands it to FabricaExcecao instead of using it directly.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Falha ao gravar ou ler inconsistências. */
public class ExcecaoInconsistencia extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	public ExcecaoInconsistencia(String mensagem) {
		super(mensagem);
	}

	public ExcecaoInconsistencia(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoInconsistencia(Throwable causa) {
		super(causa);
	}
}
