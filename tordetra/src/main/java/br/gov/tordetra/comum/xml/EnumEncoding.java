package br.gov.tordetra.comum.xml;

/** Codificações de caracteres usadas ao gravar XML. */
public enum EnumEncoding {

	UTF_8("UTF-8"),
	ISO_8859_1("ISO-8859-1");

	private final String nome;

	/**
	 * The name is what EscreverXML hands to the Transformer as the output encoding.
	 */
	EnumEncoding(String nome) {
		this.nome = nome;
	}

	/** O nome da codificação, como no cabeçalho do XML. */
	public String getNome() {
		return nome;
	}
}
