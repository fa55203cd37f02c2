/*
 * Holds the data of one signing accountant as plain mutable strings, with no validation or XML
 * mapping of its own. MetadadosEcd.setContadoresAssinantes reads each getter and copies the values
 * into a ContadorAssinanteMetadados, and that copy is what reaches the XML.
 */
package br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1;

public class ContadorAssinante {

	private String cpfContador;
	private String nomeContador;
	private String qualificacaoContador;
	private String codQualificacaoContador;
	private String uFCRC;
	
	public ContadorAssinante() {
		super();
	}
	
	/**
	 * The qualification code comes before its text here, the reverse of the field order. Both are
	 * strings, so swapped arguments compile and silently land in the wrong fields.
	 */
	public ContadorAssinante(String cpfContador, String nomeContador, String codQualificacaoContador, String qualificacaoContador, String ufcrc) {
		super();
		
		this.cpfContador = cpfContador;
		this.nomeContador = nomeContador;
		this.qualificacaoContador = qualificacaoContador;
		this.codQualificacaoContador = codQualificacaoContador;
		this.uFCRC = ufcrc;
	}

    /**
     * Sets only the CPF; name, qualification, code and UF stay null until their setters are
     * called.
     */
    public ContadorAssinante(String cpfContador) {
    	this.cpfContador = cpfContador;
	}

	public String getCpfContador() {
		return cpfContador;
	}

	public void setCpfContador(String cpfContador) {
		this.cpfContador = cpfContador;
	}

	public String getNomeContador() {
		return nomeContador;
	}

	public void setNomeContador(String nomeContador) {
		this.nomeContador = nomeContador;
	}

	public String getQualificacaoContador() {
		return qualificacaoContador;
	}

	public void setQualificacaoContador(String qualificacaoContador) {
		this.qualificacaoContador = qualificacaoContador;
	}

	public String getCodQualificacaoContador() {
		return codQualificacaoContador;
	}

	public void setCodQualificacaoContador(String codQualificacaoContador) {
		this.codQualificacaoContador = codQualificacaoContador;
	}

	/**
	 * MetadadosEcd passes this value as the uf of the accountant's XML entry.
	 */
	public String getUFCRC() {
		return uFCRC;
	}

	public void setUFCRC(String ufCrc) {
		this.uFCRC = ufCrc;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ContadorAssinante [cpf=");
		builder.append(cpfContador);
		builder.append(", nomeContador=");
		builder.append(nomeContador);
		builder.append(", qualificacaoContador=");
		builder.append(qualificacaoContador);
		builder.append(", codQualificacaoContador=");
		builder.append(codQualificacaoContador);
		builder.append(", ufcrc=");
		builder.append(uFCRC);
		builder.append("]");
		return builder.toString();
	}

}
