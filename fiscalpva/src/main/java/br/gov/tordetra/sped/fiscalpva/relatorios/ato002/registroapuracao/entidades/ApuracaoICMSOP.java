/*
 * Holds one period's figures as a plain bean of Date and BigDecimal fields, each read and written
 * only through its own getter and setter pair. No method computes or checks anything, so balances
 * such as VL_SLD_APURADO or VL_ICMS_RECOLHER agree with the debit and credit fields only if the
 * code that fills them in makes them agree. Every field starts as null until its setter runs, so
 * readers must allow for null amounts and dates.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

import java.math.BigDecimal;
import java.util.Date;

public class ApuracaoICMSOP {
	/**
	 * Start and end of the period; the setters keep the caller's own Date object rather than a
	 * copy, so later changes to that object show through here.
	 */
	private Date DT_INI;
	private Date DT_FIN;

	// Débitos
	private BigDecimal VL_TOT_DEBITOS;
	/**
	 * Amounts are BigDecimal, so scale and rounding are whatever the caller supplied; nothing here
	 * normalizes them.
	 */
	private BigDecimal VL_AJ_DEBITOS;
	private BigDecimal VL_TOT_AJ_DEBITOS;
	private BigDecimal VL_ESTORNOS_CRED;

	// Créditos
	private BigDecimal VL_TOT_CREDITOS;
	private BigDecimal VL_AJ_CREDITOS;
	private BigDecimal VL_TOT_AJ_CREDITOS;
	private BigDecimal VL_ESTORNOS_DEB;

	// Apuraçao ICMS
	private BigDecimal VL_SLD_CREDOR_ANT;
	/**
	 * VL_SLD_APURADO and VL_TOT_DED are set directly, not derived from the fields above.
	 */
	private BigDecimal VL_SLD_APURADO;
	private BigDecimal VL_TOT_DED;

	// ICMS Recolhido ou a recolher
	private BigDecimal VL_ICMS_RECOLHER;
	private BigDecimal VL_SLD_CREDOR_TRANSPORTAR;
	/**
	 * DEB_ESP sits with the amounts payable but, like the rest, has no link to them in this class.
	 */
	private BigDecimal DEB_ESP;

	public Date getDT_INI() {
		return DT_INI;
	}

	public void setDT_INI(Date dtINI) {
		DT_INI = dtINI;
	}

	public Date getDT_FIN() {
		return DT_FIN;
	}

	public void setDT_FIN(Date dtFIN) {
		DT_FIN = dtFIN;
	}

	public BigDecimal getVL_TOT_DEBITOS() {
		return VL_TOT_DEBITOS;
	}

	public void setVL_TOT_DEBITOS(BigDecimal vlTOTDEBITOS) {
		VL_TOT_DEBITOS = vlTOTDEBITOS;
	}

	public BigDecimal getVL_AJ_DEBITOS() {
		return VL_AJ_DEBITOS;
	}

	public void setVL_AJ_DEBITOS(BigDecimal vlAJDEBITOS) {
		VL_AJ_DEBITOS = vlAJDEBITOS;
	}

	public BigDecimal getVL_TOT_AJ_DEBITOS() {
		return VL_TOT_AJ_DEBITOS;
	}

	public void setVL_TOT_AJ_DEBITOS(BigDecimal vlTOTAJDEBITOS) {
		VL_TOT_AJ_DEBITOS = vlTOTAJDEBITOS;
	}

	public BigDecimal getVL_ESTORNOS_CRED() {
		return VL_ESTORNOS_CRED;
	}

	public void setVL_ESTORNOS_CRED(BigDecimal vlESTORNOSCRED) {
		VL_ESTORNOS_CRED = vlESTORNOSCRED;
	}

	public BigDecimal getVL_TOT_CREDITOS() {
		return VL_TOT_CREDITOS;
	}

	public void setVL_TOT_CREDITOS(BigDecimal vlTOTCREDITOS) {
		VL_TOT_CREDITOS = vlTOTCREDITOS;
	}

	public BigDecimal getVL_AJ_CREDITOS() {
		return VL_AJ_CREDITOS;
	}

	public void setVL_AJ_CREDITOS(BigDecimal vlAJCREDITOS) {
		VL_AJ_CREDITOS = vlAJCREDITOS;
	}

	public BigDecimal getVL_TOT_AJ_CREDITOS() {
		return VL_TOT_AJ_CREDITOS;
	}

	public void setVL_TOT_AJ_CREDITOS(BigDecimal vlTOTAJCREDITOS) {
		VL_TOT_AJ_CREDITOS = vlTOTAJCREDITOS;
	}

	public BigDecimal getVL_ESTORNOS_DEB() {
		return VL_ESTORNOS_DEB;
	}

	public void setVL_ESTORNOS_DEB(BigDecimal vlESTORNOSDEB) {
		VL_ESTORNOS_DEB = vlESTORNOSDEB;
	}

	public BigDecimal getVL_SLD_CREDOR_ANT() {
		return VL_SLD_CREDOR_ANT;
	}

	public void setVL_SLD_CREDOR_ANT(BigDecimal vlSLDCREDORANT) {
		VL_SLD_CREDOR_ANT = vlSLDCREDORANT;
	}

	public BigDecimal getVL_SLD_APURADO() {
		return VL_SLD_APURADO;
	}

	public void setVL_SLD_APURADO(BigDecimal vlSLDAPURADO) {
		VL_SLD_APURADO = vlSLDAPURADO;
	}

	public BigDecimal getVL_TOT_DED() {
		return VL_TOT_DED;
	}

	public void setVL_TOT_DED(BigDecimal vlTOTDED) {
		VL_TOT_DED = vlTOTDED;
	}

	public BigDecimal getVL_ICMS_RECOLHER() {
		return VL_ICMS_RECOLHER;
	}

	public void setVL_ICMS_RECOLHER(BigDecimal vlICMSRECOLHER) {
		VL_ICMS_RECOLHER = vlICMSRECOLHER;
	}

	public BigDecimal getVL_SLD_CREDOR_TRANSPORTAR() {
		return VL_SLD_CREDOR_TRANSPORTAR;
	}

	public void setVL_SLD_CREDOR_TRANSPORTAR(BigDecimal vlSLDCREDORTRANSPORTAR) {
		VL_SLD_CREDOR_TRANSPORTAR = vlSLDCREDORTRANSPORTAR;
	}

	public BigDecimal getDEB_ESP() {
		return DEB_ESP;
	}

	public void setDEB_ESP(BigDecimal debesp) {
		DEB_ESP = debesp;
	}
}
