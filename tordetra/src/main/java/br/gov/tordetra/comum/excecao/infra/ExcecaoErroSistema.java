/*
 * Unchecked system error, outside both business roots, so TratadorExcecao hands it to
 * FabricaExcecao rather than using it as it is.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Erro de sistema (falha inesperada, não de negócio). */
public class ExcecaoErroSistema extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ExcecaoErroSistema(String mensagem) {
		super(mensagem);
	}

	public ExcecaoErroSistema(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoErroSistema(Throwable causa) {
		super(causa);
	}
}
