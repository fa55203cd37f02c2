/*
 * Holds one display tab of a document version: a tab name plus an XSL path and an HTML path, each
 * filled by VersoesDFe from the nomeAba, xsl and html children of an aba element.
 */
package br.gov.tordetra.sped.nfe.visualizador.controleversoes;

public class AbaVersaoDFe {

	private String nomeAba;
	private String caminhoXSL;
	private String caminhoHtml;

	public String getCaminhoHtml() {
		return caminhoHtml;
	}

	public void setCaminhoHtml(String caminhoHtml) {
		this.caminhoHtml = caminhoHtml;
	}

	public String getCaminhoXSL() {
		return caminhoXSL;
	}

	public void setCaminhoXSL(String caminhoXSL) {
		this.caminhoXSL = caminhoXSL;
	}

	public String getNomeAba() {
		return nomeAba;
	}

	public void setNomeAba(String nomeAba) {
		this.nomeAba = nomeAba;
	}

}
