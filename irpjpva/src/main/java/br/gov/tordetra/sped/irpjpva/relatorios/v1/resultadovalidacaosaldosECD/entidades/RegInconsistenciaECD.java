/*
 * Holds one validation inconsistency row as plain properties with no logic: each getter returns
 * its field, and each setter stores the argument as given, with no checks or conversion. Property
 * names match the column names the data source reads, such as ID_MENSAGEM and PARAMETROS_MENSAGEM.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.resultadovalidacaosaldosECD.entidades;

import java.util.Date;

public class RegInconsistenciaECD {
	private String NUMERO_LINHA;
	private String ID_CAMPO;
	/**
	 * The Date getters and setters hand over the same object, so a caller that changes it changes
	 * this record too.
	 */
	private Date DATA_INICIAL_ECD;
	private Date DATA_FINAL_ECD;
	private String NOME_REGISTRO;
	private String CONTEUDO_LINHA;
	private String ID_MENSAGEM;
	private String MENSAGEM;
	/**
	 * Kept as the raw stored text; nothing here parses it into a parameter list.
	 */
	private String PARAMETROS_MENSAGEM;

	public RegInconsistenciaECD() {
	}

	public String getNUMERO_LINHA() {
		return NUMERO_LINHA;
	}

	public void setNUMERO_LINHA(String nUMEROLINHA) {
		NUMERO_LINHA = nUMEROLINHA;
	}

	public String getID_CAMPO() {
		return ID_CAMPO;
	}

	public void setID_CAMPO(String iDCAMPO) {
		ID_CAMPO = iDCAMPO;
	}

	public Date getDATA_INICIAL_ECD() {
		return DATA_INICIAL_ECD;
	}

	public void setDATA_INICIAL_ECD(Date dATAINICIALECD) {
		DATA_INICIAL_ECD = dATAINICIALECD;
	}

	public Date getDATA_FINAL_ECD() {
		return DATA_FINAL_ECD;
	}

	public void setDATA_FINAL_ECD(Date dATAFINALECD) {
		DATA_FINAL_ECD = dATAFINALECD;
	}

	public String getNOME_REGISTRO() {
		return NOME_REGISTRO;
	}

	public void setNOME_REGISTRO(String nOMEREGISTRO) {
		NOME_REGISTRO = nOMEREGISTRO;
	}

	public String getCONTEUDO_LINHA() {
		return CONTEUDO_LINHA;
	}

	public void setCONTEUDO_LINHA(String cONTEUDOLINHA) {
		CONTEUDO_LINHA = cONTEUDOLINHA;
	}

	public String getID_MENSAGEM() {
		return ID_MENSAGEM;
	}

	public void setID_MENSAGEM(String iDMENSAGEM) {
		ID_MENSAGEM = iDMENSAGEM;
	}

	public String getMENSAGEM() {
		return MENSAGEM;
	}

	public void setMENSAGEM(String mENSAGEM) {
		MENSAGEM = mENSAGEM;
	}

	public String getPARAMETROS_MENSAGEM() {
		return PARAMETROS_MENSAGEM;
	}

	public void setPARAMETROS_MENSAGEM(String pARAMETROSMENSAGEM) {
		PARAMETROS_MENSAGEM = pARAMETROSMENSAGEM;
	}

}
