/*
 * Bean for 1510 rows, used by two lists. DsNfEnerEletricaReg1500 fills it with the items of one
 * 1500 record, queried by that record's ID. DsNfEnerEletricaPrincipal fills it with the summary
 * rows of the totals query. Each accessor only stores or returns its field, so every amount, rate
 * and total is exactly what was set. Nothing here derives tax from base and rate, or sums items
 * into totals, so those values are never checked against each other.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.nfenergiaeletricaopint.entidades;

import java.math.BigDecimal;

public class Reg1510 {
	
	/**
	 * Kept as text, so it is shown exactly as received.
	 */
	private String NUM_ITEM;
	private String COD_ITEM;
	private String COD_CLASS;
	private BigDecimal QTD;
	private String UNID;
	private BigDecimal VL_ITEM;
	private BigDecimal VL_DESC;
	private String CST_ICMS;
	private String CFOP;
	private BigDecimal VL_BC_ICMS;
	/**
	 * Stored as given. VL_ICMS is not computed from VL_BC_ICMS and this rate.
	 */
	private BigDecimal ALIQ_ICMS;
	private BigDecimal VL_ICMS;
	private BigDecimal VL_BC_ICMS_ST;
	/**
	 * Stored as given. VL_ICMS_ST is not derived from it.
	 */
	private BigDecimal ALIQ_ST;
	private BigDecimal VL_ICMS_ST;
	private String IND_REC;
	private String COD_PART;
	private BigDecimal VL_PIS;
	private BigDecimal VL_COFIS;
	private String COD_CTA;
	/**
	 * Not a sum computed here. It holds only what setTotalIcms received, and it is null if nothing
	 * set it.
	 */
	private BigDecimal totalIcms;
	/**
	 * Like totalIcms, it is filled only through its setter and is not derived from VL_ICMS_ST of
	 * the items.
	 */
	private BigDecimal totalIcmsST;
	
	
	public String getNUM_ITEM() {
		return NUM_ITEM;
	}
	public void setNUM_ITEM(String nUMITEM) {
		NUM_ITEM = nUMITEM;
	}
	public String getCOD_ITEM() {
		return COD_ITEM;
	}
	public void setCOD_ITEM(String cODITEM) {
		COD_ITEM = cODITEM;
	}
	public String getCOD_CLASS() {
		return COD_CLASS;
	}
	public void setCOD_CLASS(String cODCLASS) {
		COD_CLASS = cODCLASS;
	}
	public BigDecimal getQTD() {
		return QTD;
	}
	public void setQTD(BigDecimal qTD) {
		QTD = qTD;
	}
	public String getUNID() {
		return UNID;
	}
	public void setUNID(String uNID) {
		UNID = uNID;
	}
	public BigDecimal getVL_ITEM() {
		return VL_ITEM;
	}
	public void setVL_ITEM(BigDecimal vLITEM) {
		VL_ITEM = vLITEM;
	}
	public BigDecimal getVL_DESC() {
		return VL_DESC;
	}
	public void setVL_DESC(BigDecimal vLDESC) {
		VL_DESC = vLDESC;
	}
	public String getCST_ICMS() {
		return CST_ICMS;
	}
	public void setCST_ICMS(String cSTICMS) {
		CST_ICMS = cSTICMS;
	}
	public String getCFOP() {
		return CFOP;
	}
	public void setCFOP(String cFOP) {
		CFOP = cFOP;
	}
	public BigDecimal getVL_BC_ICMS() {
		return VL_BC_ICMS;
	}
	public void setVL_BC_ICMS(BigDecimal vLBCICMS) {
		VL_BC_ICMS = vLBCICMS;
	}
	public BigDecimal getALIQ_ICMS() {
		return ALIQ_ICMS;
	}
	public void setALIQ_ICMS(BigDecimal aLIQICMS) {
		ALIQ_ICMS = aLIQICMS;
	}
	public BigDecimal getVL_ICMS() {
		return VL_ICMS;
	}
	public void setVL_ICMS(BigDecimal vLICMS) {
		VL_ICMS = vLICMS;
	}
	public BigDecimal getVL_BC_ICMS_ST() {
		return VL_BC_ICMS_ST;
	}
	public void setVL_BC_ICMS_ST(BigDecimal vLBCICMSST) {
		VL_BC_ICMS_ST = vLBCICMSST;
	}
	public BigDecimal getALIQ_ST() {
		return ALIQ_ST;
	}
	public void setALIQ_ST(BigDecimal aLIQST) {
		ALIQ_ST = aLIQST;
	}
	public BigDecimal getVL_ICMS_ST() {
		return VL_ICMS_ST;
	}
	public void setVL_ICMS_ST(BigDecimal vLICMSST) {
		VL_ICMS_ST = vLICMSST;
	}
	public String getIND_REC() {
		return IND_REC;
	}
	public void setIND_REC(String iNDREC) {
		IND_REC = iNDREC;
	}
	public String getCOD_PART() {
		return COD_PART;
	}
	public void setCOD_PART(String cODPART) {
		COD_PART = cODPART;
	}
	public BigDecimal getVL_PIS() {
		return VL_PIS;
	}
	public void setVL_PIS(BigDecimal vLPIS) {
		VL_PIS = vLPIS;
	}
	public BigDecimal getVL_COFIS() {
		return VL_COFIS;
	}
	public void setVL_COFIS(BigDecimal vLCOFIS) {
		VL_COFIS = vLCOFIS;
	}
	public String getCOD_CTA() {
		return COD_CTA;
	}
	public void setCOD_CTA(String cODCTA) {
		COD_CTA = cODCTA;
	}
	/**
	 * Returns the stored total unchanged. No fallback is computed when it is null.
	 */
	public BigDecimal getTotalIcms() {
		return totalIcms;
	}
	public void setTotalIcms(BigDecimal totalIcms) {
		this.totalIcms = totalIcms;
	}
	/**
	 * Returns the stored value as is, like getTotalIcms.
	 */
	public BigDecimal getTotalIcmsST() {
		return totalIcmsST;
	}
	public void setTotalIcmsST(BigDecimal totalIcmsST) {
		this.totalIcmsST = totalIcmsST;
	}
	
}
