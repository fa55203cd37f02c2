/*
 * A mutable holder of six String values, each exposed through a plain getter and setter pair with
 * no validation or conversion, so every field stays null until set and empty, null or repeated
 * values are stored exactly as given.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.entidades;

public class CodAglutContasPL_regJ210 {

	/**
	 * ID and ID_PAI are independent strings; nothing here checks that either one matches another
	 * instance.
	 */
	private String ID;
	private String ID_PAI;
	private String COD_AGL;
	private String DESCR_COD_AGL;
	private String NOTA_EXP_REF;
	private String IND_DC_CTA;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCOD_AGL() {
		return COD_AGL;
	}

	public void setCOD_AGL(String cOD_AGL) {
		COD_AGL = cOD_AGL;
	}

	public String getDESCR_COD_AGL() {
		return DESCR_COD_AGL;
	}

	public void setDESCR_COD_AGL(String dESCR_COD_AGL) {
		DESCR_COD_AGL = dESCR_COD_AGL;
	}

	public String getNOTA_EXP_REF() {
		return NOTA_EXP_REF;
	}

	public void setNOTA_EXP_REF(String nOTA_EXP_REF) {
		NOTA_EXP_REF = nOTA_EXP_REF;
	}

	public String getIND_DC_CTA() {
		return IND_DC_CTA;
	}

	public void setIND_DC_CTA(String iND_DC_CTA) {
		IND_DC_CTA = iND_DC_CTA;
	}

	public String getID_PAI() {
		return ID_PAI;
	}

	public void setID_PAI(String iD_PAI) {
		ID_PAI = iD_PAI;
	}

}
