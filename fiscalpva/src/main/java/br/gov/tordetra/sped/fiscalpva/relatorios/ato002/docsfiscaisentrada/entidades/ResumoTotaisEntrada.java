package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.entidades;

import java.math.BigDecimal;

/**
 * Summary row for one CST/CFOP/rate group. Amounts are BigDecimal, so sums keep exact decimals,
 * unlike the String fields in RegAnaliticoEntrada.
 */
public class ResumoTotaisEntrada
{
	private String cstIcms;
	private String cfop;
	/**
	 * The rate is part of the grouping and is compared as BigDecimal. With equals, 18.0 and 18.00
	 * differ because the scale differs; compareTo treats them as equal.
	 */
	private BigDecimal aliquotaIcms;
	/**
	 * Totals start as null, not zero. An accumulator must set a starting value before calling add,
	 * or it will throw a NullPointerException.
	 */
	private BigDecimal totalOperacao;
	private BigDecimal baseDeCalculoICMS;
	private BigDecimal totalIcms;
	private BigDecimal baseDeCalculoICMSST;
	private BigDecimal totalIcmsST;
	/**
	 * Stores the reference it is given. BigDecimal is immutable, so sharing the same instance is
	 * harmless.
	 */
	private BigDecimal totalIpi;
	
	/**
	 * @return the cstIcms
	 */
	public String getCstIcms() {
		return cstIcms;
	}
	/**
	 * @param cstIcms the cstIcms to set
	 */
	public void setCstIcms(String cstIcms) {
		this.cstIcms = cstIcms;
	}
	/**
	 * @return the cfop
	 */
	public String getCfop() {
		return cfop;
	}
	/**
	 * @param cfop the cfop to set
	 */
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	/**
	 * @return the aliquotaIcms
	 */
	public BigDecimal getAliquotaIcms() {
		return aliquotaIcms;
	}
	/**
	 * @param aliquotaIcms the aliquotaIcms to set
	 */
	public void setAliquotaIcms(BigDecimal aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}
	/**
	 * @return the totalOperacao
	 */
	public BigDecimal getTotalOperacao() {
		return totalOperacao;
	}
	/**
	 * @param totalOperacao the totalOperacao to set
	 */
	public void setTotalOperacao(BigDecimal totalOperacao) {
		this.totalOperacao = totalOperacao;
	}
	/**
	 * @return the totalIcms
	 */
	public BigDecimal getTotalIcms() {
		return totalIcms;
	}
	/**
	 * @param totalIcms the totalIcms to set
	 */
	public void setTotalIcms(BigDecimal totalIcms) {
		this.totalIcms = totalIcms;
	}
	/**
	 * @return the totalIcmsST
	 */
	public BigDecimal getTotalIcmsST() {
		return totalIcmsST;
	}
	/**
	 * @param totalIcmsST the totalIcmsST to set
	 */
	public void setTotalIcmsST(BigDecimal totalIcmsST) {
		this.totalIcmsST = totalIcmsST;
	}
	/**
	 * @return the totalIpi
	 */
	public BigDecimal getTotalIpi() {
		return totalIpi;
	}
	/**
	 * @param totalIpi the totalIpi to set
	 */
	public void setTotalIpi(BigDecimal totalIpi) {
		this.totalIpi = totalIpi;
	}
	/**
	 * @return the baseDeCalculoICMS
	 */
	public BigDecimal getBaseDeCalculoICMS() {
		return baseDeCalculoICMS;
	}
	/**
	 * @param baseDeCalculoICMS the baseDeCalculoICMS to set
	 */
	public void setBaseDeCalculoICMS(BigDecimal baseDeCalculoICMS) {
		this.baseDeCalculoICMS = baseDeCalculoICMS;
	}
	/**
	 * @return the baseDeCalculoICMSST
	 */
	public BigDecimal getBaseDeCalculoICMSST() {
		return baseDeCalculoICMSST;
	}
	/**
	 * @param baseDeCalculoICMSST the baseDeCalculoICMSST to set
	 */
	public void setBaseDeCalculoICMSST(BigDecimal baseDeCalculoICMSST) {
		this.baseDeCalculoICMSST = baseDeCalculoICMSST;
	}
	
}
