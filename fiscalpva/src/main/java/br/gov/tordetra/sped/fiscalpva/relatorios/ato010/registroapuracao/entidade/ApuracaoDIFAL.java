/*
 * Holds one DIFAL apuração record as plain mutable state: two period dates, the UF and the
 * movement indicator as text, a set of BigDecimal amounts and the IE_ST string. There is no
 * constructor logic, validation or computation. Each setter stores the reference it receives and
 * each getter returns that same reference, so every field stays null until set and any derived
 * total must be computed by the caller.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Entidade de para o registro de apuracao - ICMS.
 * 
 */
public class ApuracaoDIFAL {

	/**
	 * Date is mutable and is copied neither on set nor on get, so changing the instance passed to
	 * setDT_INI or returned by getDT_INI also changes this record; the same holds for DT_FIN.
	 */
	private Date DT_INI;
	private Date DT_FIN;
	private String UF;
	/**
	 * Kept as a String with no check of its content, so any value a caller sets is stored as is.
	 */
	private String IND_MOV_DIFAL;
	/**
	 * None of the BigDecimal amounts defaults to zero, so a caller that adds or compares them must
	 * allow for null; BigDecimal itself is immutable, so sharing these references never lets one
	 * holder change another's value.
	 */
	private BigDecimal VL_SLD_CRED_ANT_DIFAL;
	private BigDecimal VL_TOT_DEBITOS_DIFAL;
	private BigDecimal VL_OUT_DEB_DIFAL;
	private BigDecimal VL_TOT_DEB_FCP;
	private BigDecimal VL_TOT_CREDITOS_DIFAL;
	private BigDecimal VL_TOT_CRED_FCP;
	private BigDecimal VL_OUT_CRED_DIFAL;
	private BigDecimal VL_SLD_DEV_ANT_DIFAL;
	private BigDecimal VL_DEDUCOES_DIFAL;
	private BigDecimal VL_RECOL;
	private BigDecimal VL_SLD_CRED_TRANSPORTAR;
	private BigDecimal DEB_ESP_DIFAL;
	private String IE_ST;

	public Date getDT_INI() {

		return DT_INI;
	}

	public void setDT_INI(Date dtIni) {

		DT_INI = dtIni;
	}

	public Date getDT_FIN() {

		return DT_FIN;
	}

	public void setDT_FIN(Date dtFin) {

		DT_FIN = dtFin;
	}

	public String getUF() {

		return UF;
	}

	public void setUF(String uf) {

		UF = uf;
	}

	public String getIND_MOV_DIFAL() {

		return IND_MOV_DIFAL;
	}

	public void setIND_MOV_DIFAL(String indMovDifal) {

		IND_MOV_DIFAL = indMovDifal;
	}

	public BigDecimal getVL_SLD_CRED_ANT_DIFAL() {

		return VL_SLD_CRED_ANT_DIFAL;
	}

	public void setVL_SLD_CRED_ANT_DIFAL(BigDecimal vlSldCredAntDifal) {

		VL_SLD_CRED_ANT_DIFAL = vlSldCredAntDifal;
	}

	public BigDecimal getVL_TOT_DEBITOS_DIFAL() {

		return VL_TOT_DEBITOS_DIFAL;
	}

	public void setVL_TOT_DEBITOS_DIFAL(BigDecimal vlTotDebitosDifal) {

		VL_TOT_DEBITOS_DIFAL = vlTotDebitosDifal;
	}

	public BigDecimal getVL_OUT_DEB_DIFAL() {

		return VL_OUT_DEB_DIFAL;
	}

	public void setVL_OUT_DEB_DIFAL(BigDecimal vlOutDebDifal) {

		VL_OUT_DEB_DIFAL = vlOutDebDifal;
	}

	public BigDecimal getVL_TOT_DEB_FCP() {

		return VL_TOT_DEB_FCP;
	}

	public void setVL_TOT_DEB_FCP(BigDecimal vlTotDebFcp) {

		VL_TOT_DEB_FCP = vlTotDebFcp;
	}

	public BigDecimal getVL_TOT_CREDITOS_DIFAL() {

		return VL_TOT_CREDITOS_DIFAL;
	}

	public void setVL_TOT_CREDITOS_DIFAL(BigDecimal vlTotCreditosDifal) {

		VL_TOT_CREDITOS_DIFAL = vlTotCreditosDifal;
	}

	public BigDecimal getVL_TOT_CRED_FCP() {

		return VL_TOT_CRED_FCP;
	}

	public void setVL_TOT_CRED_FCP(BigDecimal vlTotCredFcp) {

		VL_TOT_CRED_FCP = vlTotCredFcp;
	}

	public BigDecimal getVL_OUT_CRED_DIFAL() {

		return VL_OUT_CRED_DIFAL;
	}

	public void setVL_OUT_CRED_DIFAL(BigDecimal vlOutCredDifal) {

		VL_OUT_CRED_DIFAL = vlOutCredDifal;
	}

	public BigDecimal getVL_SLD_DEV_ANT_DIFAL() {

		return VL_SLD_DEV_ANT_DIFAL;
	}

	public void setVL_SLD_DEV_ANT_DIFAL(BigDecimal vlSldDevAntDifal) {

		VL_SLD_DEV_ANT_DIFAL = vlSldDevAntDifal;
	}

	public BigDecimal getVL_DEDUCOES_DIFAL() {

		return VL_DEDUCOES_DIFAL;
	}

	public void setVL_DEDUCOES_DIFAL(BigDecimal vlDeducoesDifal) {

		VL_DEDUCOES_DIFAL = vlDeducoesDifal;
	}

	public BigDecimal getVL_RECOL() {

		return VL_RECOL;
	}

	public void setVL_RECOL(BigDecimal vlRecol) {

		VL_RECOL = vlRecol;
	}

	public BigDecimal getVL_SLD_CRED_TRANSPORTAR() {

		return VL_SLD_CRED_TRANSPORTAR;
	}

	public void setVL_SLD_CRED_TRANSPORTAR(BigDecimal vlSldCredTransportar) {

		VL_SLD_CRED_TRANSPORTAR = vlSldCredTransportar;
	}

	public BigDecimal getDEB_ESP_DIFAL() {

		return DEB_ESP_DIFAL;
	}

	public void setDEB_ESP_DIFAL(BigDecimal debEspDifal) {

		DEB_ESP_DIFAL = debEspDifal;
	}

	public String getIE_ST() {

		return IE_ST;
	}

	public void setIE_ST(String ieSt) {

		IE_ST = ieSt;
	}
}
