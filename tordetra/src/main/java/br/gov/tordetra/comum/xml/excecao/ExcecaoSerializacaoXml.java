/*
 * Checked exception. Its four constructors only pass the message and cause to Exception, so
 * callers must declare or catch it.
 */
package br.gov.tordetra.comum.xml.excecao;

/** Falha ao converter um objeto de/para XML (JAXB). */
public class ExcecaoSerializacaoXml extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoSerializacaoXml() {
		super();
	}

	public ExcecaoSerializacaoXml(String mensagem) {
		super(mensagem);
	}

	public ExcecaoSerializacaoXml(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoSerializacaoXml(Throwable causa) {
		super(causa);
	}
}
