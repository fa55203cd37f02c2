/*
 * Checked exception with no state of its own. LerXML throws it so callers can tell malformed
 * content apart from I/O failures.
 */
package br.gov.tordetra.comum.xml.excecao;

/** O documento XML está malformado. */
public class ExcecaoXMLMalFormado extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoXMLMalFormado() {
		super();
	}

	public ExcecaoXMLMalFormado(String mensagem) {
		super(mensagem);
	}

	public ExcecaoXMLMalFormado(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoXMLMalFormado(Throwable causa) {
		super(causa);
	}
}
