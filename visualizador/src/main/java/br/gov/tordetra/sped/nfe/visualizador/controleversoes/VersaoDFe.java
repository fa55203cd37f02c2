/*
 * Describes one document version as read from versoes.xml by VersoesDFe. It holds the type
 * identifiers, the info tag name, the version and release package, the schema and certificate
 * paths, the names of the identification tags, and the list of tabs. The copy constructor and
 * copyAtributos copy every field by reference. Because of this, the listaAbas list is shared, not
 * duplicated, and a change to it shows in both objects.
 */
package br.gov.tordetra.sped.nfe.visualizador.controleversoes;

import java.util.List;

public class VersaoDFe {

	private String tipo;
	private String tipoDFe;
	private String tagInf;
	
	
	private String versao;
	private String pacoteLiberacao;
	private String caminhoEsquemaTipo;
	private String caminhoEsquemaTipoDFe;
	/**
	 * This is the only path that VersoesDFe may leave null, which happens when the
	 * caminhoCertificado element has no text.
	 */
	private String caminhoCertificado;
	
	// TagsIde
	private String tagNumero;
	private String tagCodigo;
	private String tagDataEmi;
	
	// Abas
	private List listaAbas;

	/**
	 * Leaves every field null. VersoesDFe then fills the fields through the setters.
	 */
	public VersaoDFe(){ }
	
	/**
	 * Cria um objeto VersaoDFe a partir de outro objeto VersaoDFe
	 * @param versaoDFe
	 */
	public VersaoDFe(VersaoDFe versaoDFe) {
		this.tipo = versaoDFe.getTipo();
		this.tipoDFe = versaoDFe.getTipoDFe();
		this.tagInf = versaoDFe.getTagInf();
		this.versao = versaoDFe.getVersao();
		this.pacoteLiberacao = versaoDFe.getPacoteLiberacao();
		this.caminhoEsquemaTipo = versaoDFe.getCaminhoEsquemaTipo();
		this.caminhoEsquemaTipoDFe = versaoDFe.getCaminhoEsquemaTipoDFe();
		this.caminhoCertificado = versaoDFe.getCaminhoCertificado();
		this.tagNumero = versaoDFe.getTagNumero();
		this.tagCodigo = versaoDFe.getTagCodigo();
		this.tagDataEmi = versaoDFe.getTagDataEmi();
		// The same list instance is shared with the source, so adding or removing a tab in either
		// object changes both.
		this.listaAbas = versaoDFe.getListaAbas();
	}
	
	

	public String getCaminhoEsquemaTipo() {
		return caminhoEsquemaTipo;
	}

	public void setCaminhoEsquemaTipo(String caminhoEsquemaTipo) {
		this.caminhoEsquemaTipo = caminhoEsquemaTipo;
	}

	public String getCaminhoEsquemaTipoDFe() {
		return caminhoEsquemaTipoDFe;
	}

	public void setCaminhoEsquemaTipoDFe(String caminhoEsquemaTipoDFe) {
		this.caminhoEsquemaTipoDFe = caminhoEsquemaTipoDFe;
	}

	public List getListaAbas() {
		return listaAbas;
	}

	public void setListaAbas(List listaAbas) {
		this.listaAbas = listaAbas;
	}

	public String getPacoteLiberacao() {
		return pacoteLiberacao;
	}

	public void setPacoteLiberacao(String pacoteLiberacao) {
		this.pacoteLiberacao = pacoteLiberacao;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTipoDFe() {
		return tipoDFe;
	}

	public void setTipoDFe(String tipoDFe) {
		this.tipoDFe = tipoDFe;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getCaminhoCertificado() {
		return caminhoCertificado;
	}

	public void setCaminhoCertificado(String caminhoCertificado) {
		this.caminhoCertificado = caminhoCertificado;
	}
	
	public String getTagInf() {
		return tagInf;
	}

	/**
	 * The argument is stored in tagInf, which getTagInf returns.
	 */
	public void setTagInf(String tagProc) {
		this.tagInf = tagProc;
	}
	
	public String getTagNumero() {
		return this.tagNumero;
	}

	public void setTagNumero(String tagNumero) {
		this.tagNumero = tagNumero;
	}

	public String getTagCodigo() {
		return this.tagCodigo;
	}

	public void setTagCodigo(String tagCodigo) {
		this.tagCodigo = tagCodigo;
	}

	public String getTagDataEmi() {
		return this.tagDataEmi;
	}

	public void setTagDataEmi(String tagDataEmi) {
		this.tagDataEmi = tagDataEmi;
	}

	/**
	 * Overwrites all twelve fields of this existing object from dfe, just as the copy constructor
	 * does. listaAbas again ends up shared. A null dfe throws NullPointerException at the first
	 * getter call.
	 */
	public void copyAtributos(VersaoDFe dfe){
		setTipo(dfe.getTipo());
		setTipoDFe(dfe.getTipoDFe());
		setTagInf(dfe.getTagInf());
		setVersao(dfe.getVersao());
		setPacoteLiberacao(dfe.getPacoteLiberacao());
		setCaminhoEsquemaTipo(dfe.getCaminhoEsquemaTipo());
		setCaminhoEsquemaTipoDFe(dfe.getCaminhoEsquemaTipoDFe());
		setCaminhoCertificado(dfe.getCaminhoCertificado());
		setTagNumero(dfe.getTagNumero());
		setTagCodigo(dfe.getTagCodigo());
		setTagDataEmi(dfe.getTagDataEmi());
		setListaAbas(dfe.getListaAbas());
	}
}
