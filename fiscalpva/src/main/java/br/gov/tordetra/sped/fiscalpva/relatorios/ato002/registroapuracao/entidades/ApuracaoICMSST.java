/*
 * Carries one period's figures for a single UF as a bean of dates, text codes and BigDecimal
 * amounts, reached only through getter and setter pairs with no checks or arithmetic. All getters
 * come first and all setters after, except the DEB_ESP_ST pair at the end. Every field is null
 * until set, and no field is computed from another, so totals such as VL_ICMS_RECOL_ST must be
 * filled in by the caller.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

import java.math.BigDecimal;
import java.util.Date;

public class ApuracaoICMSST {

	private Date DT_INI;
	private Date DT_FIN;
	/**
	 * UF, IND_MOV_ST and IE_ST are kept as raw strings with no format or length check.
	 */
	private String UF;
	private String IND_MOV_ST;
	/**
	 * VL_SLD_CRED_ANT_ST is listed before the credit group but is stored the same way as every
	 * other amount, with no link to them.
	 */
	private BigDecimal VL_SLD_CRED_ANT_ST;
	// Créditos
	private BigDecimal VL_DEVOL_ST;
	private BigDecimal VL_RESSARC_ST;
	private BigDecimal VL_OUT_CRED_ST;
	private BigDecimal VL_AJ_CREDITOS_ST;
	// Débitos
	private BigDecimal VL_RETENCAO_ST;
	private BigDecimal VL_OUT_DEB_ST;
	private BigDecimal VL_AJ_DEBITOS_ST;
	// deduções
	private BigDecimal VL_SLD_DEV_ANT_ST;
	private BigDecimal VL_DEDUCOES_ST;
	// ICMS_Recolher
	private BigDecimal VL_ICMS_RECOL_ST;
	private BigDecimal VL_SLD_CRED_ST_TRANSPORTAR;
	private BigDecimal DEB_ESP_ST;
	private String IE_ST;
	
	public Date getDT_INI() {
		return DT_INI;
	}

	public Date getDT_FIN() {
		return DT_FIN;
	}

	public String getUF() {
		return UF;
	}

	public String getIND_MOV_ST() {
		return IND_MOV_ST;
	}

	public BigDecimal getVL_SLD_CRED_ANT_ST() {
		return VL_SLD_CRED_ANT_ST;
	}

	public BigDecimal getVL_DEVOL_ST() {
		return VL_DEVOL_ST;
	}

	public BigDecimal getVL_RESSARC_ST() {
		return VL_RESSARC_ST;
	}

	public BigDecimal getVL_OUT_CRED_ST() {
		return VL_OUT_CRED_ST;
	}

	public BigDecimal getVL_AJ_CREDITOS_ST() {
		return VL_AJ_CREDITOS_ST;
	}

	public BigDecimal getVL_RETENCAO_ST() {
		return VL_RETENCAO_ST;
	}

	public BigDecimal getVL_OUT_DEB_ST() {
		return VL_OUT_DEB_ST;
	}

	public BigDecimal getVL_AJ_DEBITOS_ST() {
		return VL_AJ_DEBITOS_ST;
	}

	public BigDecimal getVL_SLD_DEV_ANT_ST() {
		return VL_SLD_DEV_ANT_ST;
	}

	public BigDecimal getVL_DEDUCOES_ST() {
		return VL_DEDUCOES_ST;
	}

	public BigDecimal getVL_ICMS_RECOL_ST() {
		return VL_ICMS_RECOL_ST;
	}

	public BigDecimal getVL_SLD_CRED_ST_TRANSPORTAR() {
		return VL_SLD_CRED_ST_TRANSPORTAR;
	}

	public String getIE_ST() {
		return IE_ST;
	}

	/**
	 * The date setters store the given Date reference itself, so a caller that changes that object
	 * after handing it over also changes what this bean returns.
	 */
	public void setDT_INI(Date dt_ini) {
		DT_INI = dt_ini;
	}

	public void setDT_FIN(Date dt_fin) {
		DT_FIN = dt_fin;
	}

	public void setUF(String uf) {
		UF = uf;
	}

	public void setIND_MOV_ST(String ind_mov_st) {
		IND_MOV_ST = ind_mov_st;
	}

	public void setVL_SLD_CRED_ANT_ST(BigDecimal vl_sld_cred_ant_st) {
		VL_SLD_CRED_ANT_ST = vl_sld_cred_ant_st;
	}

	public void setVL_DEVOL_ST(BigDecimal vl_devol_st) {
		VL_DEVOL_ST = vl_devol_st;
	}

	public void setVL_RESSARC_ST(BigDecimal vl_ressarc_st) {
		VL_RESSARC_ST = vl_ressarc_st;
	}

	public void setVL_OUT_CRED_ST(BigDecimal vl_out_cred_st) {
		VL_OUT_CRED_ST = vl_out_cred_st;
	}

	public void setVL_AJ_CREDITOS_ST(BigDecimal vl_aj_creditos_st) {
		VL_AJ_CREDITOS_ST = vl_aj_creditos_st;
	}

	public void setVL_RETENCAO_ST(BigDecimal vl_retencao_st) {
		VL_RETENCAO_ST = vl_retencao_st;
	}

	public void setVL_OUT_DEB_ST(BigDecimal vl_out_deb_st) {
		VL_OUT_DEB_ST = vl_out_deb_st;
	}

	public void setVL_AJ_DEBITOS_ST(BigDecimal vl_aj_debitos_st) {
		VL_AJ_DEBITOS_ST = vl_aj_debitos_st;
	}

	public void setVL_SLD_DEV_ANT_ST(BigDecimal vl_sld_dev_ant_st) {
		VL_SLD_DEV_ANT_ST = vl_sld_dev_ant_st;
	}

	public void setVL_DEDUCOES_ST(BigDecimal vl_deducoes_st) {
		VL_DEDUCOES_ST = vl_deducoes_st;
	}

	public void setVL_ICMS_RECOL_ST(BigDecimal vl_icms_recol_st) {
		VL_ICMS_RECOL_ST = vl_icms_recol_st;
	}

	public void setVL_SLD_CRED_ST_TRANSPORTAR(BigDecimal vl_sld_cred_st_transportar) {
		VL_SLD_CRED_ST_TRANSPORTAR = vl_sld_cred_st_transportar;
	}

	public void setIE_ST(String ie_st) {
		IE_ST = ie_st;
	}

	/**
	 * DEB_ESP_ST is stored apart from VL_ICMS_RECOL_ST; setting one leaves the other unchanged.
	 */
	public BigDecimal getDEB_ESP_ST() {
		return DEB_ESP_ST;
	}

	public void setDEB_ESP_ST(BigDecimal debespst) {
		DEB_ESP_ST = debespst;
	}
	
}
