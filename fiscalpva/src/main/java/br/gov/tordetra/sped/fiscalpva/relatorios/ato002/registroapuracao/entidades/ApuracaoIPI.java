/*
 * Holds one period's IPI figures as a bean of two Date fields and seven BigDecimal amounts, each
 * with a plain getter and setter. Nothing is validated or calculated, and every field is null
 * until set.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

import java.math.BigDecimal;
import java.util.Date;

public class ApuracaoIPI {
	private Date DT_INI;
	private Date DT_FIN;
	/**
	 * VL_SD_ANT_IPI through VL_SD_IPI are stored independently; no setter recomputes VL_SC_IPI or
	 * VL_SD_IPI from the others, so the caller keeps them consistent.
	 */
	private BigDecimal VL_SD_ANT_IPI;
	private BigDecimal VL_DEB_IPI;
	private BigDecimal VL_CRED_IPI;
	private BigDecimal VL_OD_IPI;
	private BigDecimal VL_OC_IPI;
	private BigDecimal VL_SC_IPI;
	private BigDecimal VL_SD_IPI;

	public Date getDT_INI() {
		return DT_INI;
	}

	/**
	 * Keeps the caller's Date object, not a copy.
	 */
	public void setDT_INI(Date dtINI) {
		DT_INI = dtINI;
	}

	public Date getDT_FIN() {
		return DT_FIN;
	}

	public void setDT_FIN(Date dtFIN) {
		DT_FIN = dtFIN;
	}

	public BigDecimal getVL_SD_ANT_IPI() {
		return VL_SD_ANT_IPI;
	}

	public void setVL_SD_ANT_IPI(BigDecimal vlSDANTIPI) {
		VL_SD_ANT_IPI = vlSDANTIPI;
	}

	public BigDecimal getVL_DEB_IPI() {
		return VL_DEB_IPI;
	}

	public void setVL_DEB_IPI(BigDecimal vlDEBIPI) {
		VL_DEB_IPI = vlDEBIPI;
	}

	public BigDecimal getVL_CRED_IPI() {
		return VL_CRED_IPI;
	}

	public void setVL_CRED_IPI(BigDecimal vlCREDIPI) {
		VL_CRED_IPI = vlCREDIPI;
	}

	public BigDecimal getVL_OD_IPI() {
		return VL_OD_IPI;
	}

	public void setVL_OD_IPI(BigDecimal vlODIPI) {
		VL_OD_IPI = vlODIPI;
	}

	public BigDecimal getVL_OC_IPI() {
		return VL_OC_IPI;
	}

	public void setVL_OC_IPI(BigDecimal vlOCIPI) {
		VL_OC_IPI = vlOCIPI;
	}

	public BigDecimal getVL_SC_IPI() {
		return VL_SC_IPI;
	}

	public void setVL_SC_IPI(BigDecimal vlSCIPI) {
		VL_SC_IPI = vlSCIPI;
	}

	public BigDecimal getVL_SD_IPI() {
		return VL_SD_IPI;
	}

	public void setVL_SD_IPI(BigDecimal vlSDIPI) {
		VL_SD_IPI = vlSDIPI;
	}

}
