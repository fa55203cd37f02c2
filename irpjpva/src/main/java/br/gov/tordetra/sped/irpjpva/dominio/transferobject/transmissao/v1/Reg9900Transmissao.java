/*
 * Carries regBlc with its count qtdRegBlc, a versao and an idTabelaDin. MetadadosTransmissao keeps
 * these in its regs9900 list, and Gson writes them under these field names.
 */
package br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1;

public class Reg9900Transmissao {

	private String regBlc;	
	/**
	 * This is a primitive long, so it is always written to the JSON and reads back as 0 when
	 * absent.
	 */
	private long qtdRegBlc;
	private String versao;

	private String idTabelaDin;

	/**
	 * Gson uses this no-argument constructor to create instances when reading.
	 */
	public  Reg9900Transmissao() {

	}

	public Reg9900Transmissao(String regBlc, long qtdRegBlc,
			String versao, String idTabelaDin) {
		this.regBlc = regBlc;
		this.qtdRegBlc = qtdRegBlc;
		this.versao = versao;
		this.idTabelaDin = idTabelaDin;
	}

	public String getRegBlc() {
		return regBlc;
	}

	public void setRegBlc(String regBlc) {
		this.regBlc = regBlc;
	}

	public long getQtdRegBlc() {
		return qtdRegBlc;
	}

	public void setQtdRegBlc(long qtdRegBlc) {
		this.qtdRegBlc = qtdRegBlc;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getIdTabelaDin() {
		return this.idTabelaDin;
	}

	public void setIdTabelaDin(String idTabelaDin) {
		this.idTabelaDin = idTabelaDin;
	}

	/**
	 * The text starts with the label "Reg9900", not the class name, and null fields print as
	 * "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Reg9900 [regBlc=");
		builder.append(regBlc);
		builder.append(", qtdRegBlc=");
		builder.append(qtdRegBlc);
		builder.append(", versao=");
		builder.append(versao);
		builder.append(", idTabelaDin=");
		builder.append(idTabelaDin);
		builder.append("]");
		return builder.toString();
	}


}
