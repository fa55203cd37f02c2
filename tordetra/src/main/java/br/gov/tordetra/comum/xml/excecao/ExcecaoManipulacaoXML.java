package br.gov.tordetra.comum.xml.excecao;

/** Falha ao ler, gravar ou validar um documento XML. */
public class ExcecaoManipulacaoXML extends Exception {

	private static final long serialVersionUID = 1L;

	public ExcecaoManipulacaoXML() {
		super();
	}

	public ExcecaoManipulacaoXML(String mensagem) {
		super(mensagem);
	}

	/**
	 * This wraps IOException and TransformerException in LerXML, EscreverXML and ValidarXML.
	 */
	public ExcecaoManipulacaoXML(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoManipulacaoXML(Throwable causa) {
		super(causa);
	}
}
