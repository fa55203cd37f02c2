/*
 * Extends ApuracaoDIFAL with eight more BigDecimal amounts whose names end in FCP, so one object
 * carries the inherited values and these extra ones together. The added accessors only store and
 * return references, and none computes one amount from another. Any balance among them must be
 * filled in by the caller before a report reads it.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.entidade;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.registroapuracao.entidade.ApuracaoDIFAL;

import java.math.BigDecimal;

public class ApuracaoDIFAL_Ato011 extends ApuracaoDIFAL {

	/**
	 * All eight fields start as null. A reader that skips the matching setter gets null, not zero,
	 * and must handle that before doing arithmetic.
	 */
	private BigDecimal DEB_ESP_FCP;
	private BigDecimal VL_SLD_CRED_TRANSPORTAR_FCP;
	private BigDecimal VL_RECOL_FCP;
	private BigDecimal VL_DEDUCOES_FCP;
	private BigDecimal VL_SLD_DEV_ANT_FCP;
	private BigDecimal VL_OUT_CRED_FCP;
	private BigDecimal VL_OUT_DEB_FCP;
	private BigDecimal VL_SLD_CRED_ANT_FCP;

	public BigDecimal getDEB_ESP_FCP() {
		return DEB_ESP_FCP;
	}

	public void setDEB_ESP_FCP(BigDecimal dEB_ESP_FCP) {
		DEB_ESP_FCP = dEB_ESP_FCP;
	}

	/**
	 * VL_SLD_CRED_TRANSPORTAR_FCP is stored as given. It is not derived from VL_SLD_CRED_ANT_FCP,
	 * VL_OUT_CRED_FCP, VL_DEDUCOES_FCP or any other field here.
	 */
	public BigDecimal getVL_SLD_CRED_TRANSPORTAR_FCP() {
		return VL_SLD_CRED_TRANSPORTAR_FCP;
	}

	public void setVL_SLD_CRED_TRANSPORTAR_FCP(BigDecimal vL_SLD_CRED_TRANSPORTAR_FCP) {
		VL_SLD_CRED_TRANSPORTAR_FCP = vL_SLD_CRED_TRANSPORTAR_FCP;
	}

	public BigDecimal getVL_RECOL_FCP() {
		return VL_RECOL_FCP;
	}

	public void setVL_RECOL_FCP(BigDecimal vL_RECOL_FCP) {
		VL_RECOL_FCP = vL_RECOL_FCP;
	}

	public BigDecimal getVL_DEDUCOES_FCP() {
		return VL_DEDUCOES_FCP;
	}

	public void setVL_DEDUCOES_FCP(BigDecimal vL_DEDUCOES_FCP) {
		VL_DEDUCOES_FCP = vL_DEDUCOES_FCP;
	}

	public BigDecimal getVL_SLD_DEV_ANT_FCP() {
		return VL_SLD_DEV_ANT_FCP;
	}

	public void setVL_SLD_DEV_ANT_FCP(BigDecimal vL_SLD_DEV_ANT_FCP) {
		VL_SLD_DEV_ANT_FCP = vL_SLD_DEV_ANT_FCP;
	}

	public BigDecimal getVL_OUT_CRED_FCP() {
		return VL_OUT_CRED_FCP;
	}

	public void setVL_OUT_CRED_FCP(BigDecimal vL_OUT_CRED_FCP) {
		VL_OUT_CRED_FCP = vL_OUT_CRED_FCP;
	}

	public BigDecimal getVL_OUT_DEB_FCP() {
		return VL_OUT_DEB_FCP;
	}

	public void setVL_OUT_DEB_FCP(BigDecimal vL_OUT_DEB_FCP) {
		VL_OUT_DEB_FCP = vL_OUT_DEB_FCP;
	}

	public BigDecimal getVL_SLD_CRED_ANT_FCP() {
		return VL_SLD_CRED_ANT_FCP;
	}

	/**
	 * The parameter name differs from the field it fills. The value still lands in
	 * VL_SLD_CRED_ANT_FCP, the field the getter above returns.
	 */
	public void setVL_SLD_CRED_ANT_FCP(BigDecimal vL_SLD_CRED_ANT_FC) {
		VL_SLD_CRED_ANT_FCP = vL_SLD_CRED_ANT_FC;
	}

}
