/*
 * System error for a malformed receipt line; TratadorExcecao does not treat it as business and
 * passes it to FabricaExcecao.
 */
package br.gov.tordetra.comum.excecao.infra;

/** Linha de recibo malformada. */
public class ExcecaoLinhaRecibo extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	public ExcecaoLinhaRecibo(String mensagem) {
		super(mensagem);
	}

	public ExcecaoLinhaRecibo(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoLinhaRecibo(Throwable causa) {
		super(causa);
	}
}
