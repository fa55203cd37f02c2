/*
 * Holds one row of the accumulated-credit report: four text fields that identify the row, plus
 * pairs of amounts with one member suffixed 1100 and the other 1500. Every amount starts at
 * BigDecimal.ZERO. Instances are made through the implicit no-argument constructor, both as the
 * template passed to CustomResultSet.getListDomainEnt and inside the controller's reflective
 * merge, which copies each declared field.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.creditosacumulados;

import java.math.BigDecimal;

/**
 * There is no explicit constructor, and merge relies on the implicit one. Because merge reads
 * every declared field, a new field takes part in merging without further code.
 */
public class CreditoAcumuladoPeriodosAnteriores {

	/**
	 * Together with origCred, cnpjSuc and codCred, this forms the key the controller uses to pair
	 * rows from the two queries. A null here appears as "null" inside that key.
	 */
	private String perApuCred;
	private String origCred;
	/**
	 * Last part of the merge key, placed after cnpjSuc there even though it is declared before it.
	 */
	private String codCred;
	private String cnpjSuc;
	/**
	 * Defaults to zero, so a value that is never set reads as ZERO. When merging, a side left at
	 * zero yields to the other side's positive amount.
	 */
	private BigDecimal vlCredApu1100 = BigDecimal.ZERO;
	/**
	 * The 1500 counterpart of vlCredApu1100; the two are separate fields, so merging never adds
	 * them together.
	 */
	private BigDecimal vlCredApu1500 = BigDecimal.ZERO;
	private BigDecimal vlCredExtApu1100 = BigDecimal.ZERO;
	private BigDecimal vlCredExtApu1500 = BigDecimal.ZERO;
	/**
	 * Totals are stored as given; this class computes no sum of the other amounts.
	 */
	private BigDecimal vlTotCredApu1100 = BigDecimal.ZERO;
	private BigDecimal vlTotCredApu1500 = BigDecimal.ZERO;
	private BigDecimal vlCredDescPaAnt1100 = BigDecimal.ZERO;
	private BigDecimal vlCredDescPaAnt1500 = BigDecimal.ZERO;
	private BigDecimal vlCredPerPaAnt1100 = BigDecimal.ZERO;
	private BigDecimal vlCredPerPaAnt1500 = BigDecimal.ZERO;
	private BigDecimal vlCredDCompPaAnt1100 = BigDecimal.ZERO;
	private BigDecimal vlCredDCompPaAnt1500 = BigDecimal.ZERO;
	private BigDecimal sdCredDispEfd1100 = BigDecimal.ZERO;
	private BigDecimal sdCredDispEfd1500 = BigDecimal.ZERO;
	private BigDecimal vlCredDescEfd1100 = BigDecimal.ZERO;
	private BigDecimal vlCredDescEfd1500 = BigDecimal.ZERO;
	private BigDecimal vlCredPerEfd1100 = BigDecimal.ZERO;
	private BigDecimal vlCredPerEfd1500 = BigDecimal.ZERO;
	private BigDecimal vlCredDCompEfd1100 = BigDecimal.ZERO;
	private BigDecimal vlCredDCompEfd1500 = BigDecimal.ZERO;
	private BigDecimal vlCredTrans1100 = BigDecimal.ZERO;
	private BigDecimal vlCredTrans1500 = BigDecimal.ZERO;
	private BigDecimal vlCredOut1100 = BigDecimal.ZERO;
	private BigDecimal vlCredOut1500 = BigDecimal.ZERO;
	/**
	 * Nothing here ties this final balance to the other amounts; it holds only what was set.
	 */
	private BigDecimal sldCreFim1100 = BigDecimal.ZERO;
	private BigDecimal sldCreFim1500 = BigDecimal.ZERO;

	/**
	 * The key getters feed String.format in criarRelatorio in the order period, origin, CNPJ,
	 * code.
	 */
	public String getPerApuCred() {
		return perApuCred;
	}

	/**
	 * Stores the value as given, with no format check.
	 */
	public void setPerApuCred(String perApuCred) {
		this.perApuCred = perApuCred;
	}

	public String getOrigCred() {
		return origCred;
	}

	public void setOrigCred(String origCred) {
		this.origCred = origCred;
	}

	public String getCodCred() {
		return codCred;
	}

	public void setCodCred(String codCred) {
		this.codCred = codCred;
	}

	public String getCnpjSuc() {
		return cnpjSuc;
	}

	public void setCnpjSuc(String cnpjSuc) {
		this.cnpjSuc = cnpjSuc;
	}

	public BigDecimal getVlCredApu1100() {
		return vlCredApu1100;
	}

	/**
	 * Accepts null, which replaces the ZERO default. merge still reads a null amount as zero, but
	 * a caller of the getter receives null.
	 */
	public void setVlCredApu1100(BigDecimal vlCredApu1100) {
		this.vlCredApu1100 = vlCredApu1100;
	}

	public BigDecimal getVlCredApu1500() {
		return vlCredApu1500;
	}

	public void setVlCredApu1500(BigDecimal vlCredApu1500) {
		this.vlCredApu1500 = vlCredApu1500;
	}

	public BigDecimal getVlCredExtApu1100() {
		return vlCredExtApu1100;
	}

	public void setVlCredExtApu1100(BigDecimal vlCredExtApu1100) {
		this.vlCredExtApu1100 = vlCredExtApu1100;
	}

	public BigDecimal getVlCredExtApu1500() {
		return vlCredExtApu1500;
	}

	public void setVlCredExtApu1500(BigDecimal vlCredExtApu1500) {
		this.vlCredExtApu1500 = vlCredExtApu1500;
	}

	public BigDecimal getVlTotCredApu1100() {
		return vlTotCredApu1100;
	}

	public void setVlTotCredApu1100(BigDecimal vlTotCredApu1100) {
		this.vlTotCredApu1100 = vlTotCredApu1100;
	}

	public BigDecimal getVlTotCredApu1500() {
		return vlTotCredApu1500;
	}

	public void setVlTotCredApu1500(BigDecimal vlTotCredApu1500) {
		this.vlTotCredApu1500 = vlTotCredApu1500;
	}

	public BigDecimal getVlCredDescPaAnt1100() {
		return vlCredDescPaAnt1100;
	}

	public void setVlCredDescPaAnt1100(BigDecimal vlCredDescPaAnt1100) {
		this.vlCredDescPaAnt1100 = vlCredDescPaAnt1100;
	}

	public BigDecimal getVlCredDescPaAnt1500() {
		return vlCredDescPaAnt1500;
	}

	public void setVlCredDescPaAnt1500(BigDecimal vlCredDescPaAnt1500) {
		this.vlCredDescPaAnt1500 = vlCredDescPaAnt1500;
	}

	/**
	 * Values may be negative. merge prefers a positive amount and falls back to the initial ZERO
	 * when both sides are non-positive and unequal.
	 */
	public BigDecimal getVlCredPerPaAnt1100() {
		return vlCredPerPaAnt1100;
	}

	public void setVlCredPerPaAnt1100(BigDecimal vlCredPerPaAnt1100) {
		this.vlCredPerPaAnt1100 = vlCredPerPaAnt1100;
	}

	public BigDecimal getVlCredPerPaAnt1500() {
		return vlCredPerPaAnt1500;
	}

	public void setVlCredPerPaAnt1500(BigDecimal vlCredPerPaAnt1500) {
		this.vlCredPerPaAnt1500 = vlCredPerPaAnt1500;
	}

	public BigDecimal getVlCredDCompPaAnt1100() {
		return vlCredDCompPaAnt1100;
	}

	public void setVlCredDCompPaAnt1100(BigDecimal vlCredDCompPaAnt1100) {
		this.vlCredDCompPaAnt1100 = vlCredDCompPaAnt1100;
	}

	public BigDecimal getVlCredDCompPaAnt1500() {
		return vlCredDCompPaAnt1500;
	}

	public void setVlCredDCompPaAnt1500(BigDecimal vlCredDCompPaAnt1500) {
		this.vlCredDCompPaAnt1500 = vlCredDCompPaAnt1500;
	}

	public BigDecimal getSdCredDispEfd1100() {
		return sdCredDispEfd1100;
	}

	/**
	 * Like every amount setter, keeps the reference passed in with no rounding or scale change.
	 */
	public void setSdCredDispEfd1100(BigDecimal sdCredDispEfd1100) {
		this.sdCredDispEfd1100 = sdCredDispEfd1100;
	}

	public BigDecimal getSdCredDispEfd1500() {
		return sdCredDispEfd1500;
	}

	public void setSdCredDispEfd1500(BigDecimal sdCredDispEfd1500) {
		this.sdCredDispEfd1500 = sdCredDispEfd1500;
	}

	public BigDecimal getVlCredDescEfd1100() {
		return vlCredDescEfd1100;
	}

	public void setVlCredDescEfd1100(BigDecimal vlCredDescEfd1100) {
		this.vlCredDescEfd1100 = vlCredDescEfd1100;
	}

	public BigDecimal getVlCredDescEfd1500() {
		return vlCredDescEfd1500;
	}

	public void setVlCredDescEfd1500(BigDecimal vlCredDescEfd1500) {
		this.vlCredDescEfd1500 = vlCredDescEfd1500;
	}

	public BigDecimal getVlCredPerEfd1100() {
		return vlCredPerEfd1100;
	}

	public void setVlCredPerEfd1100(BigDecimal vlCredPerEfd1100) {
		this.vlCredPerEfd1100 = vlCredPerEfd1100;
	}

	public BigDecimal getVlCredPerEfd1500() {
		return vlCredPerEfd1500;
	}

	public void setVlCredPerEfd1500(BigDecimal vlCredPerEfd1500) {
		this.vlCredPerEfd1500 = vlCredPerEfd1500;
	}

	public BigDecimal getVlCredDCompEfd1100() {
		return vlCredDCompEfd1100;
	}

	public void setVlCredDCompEfd1100(BigDecimal vlCredDCompEfd1100) {
		this.vlCredDCompEfd1100 = vlCredDCompEfd1100;
	}

	public BigDecimal getVlCredDCompEfd1500() {
		return vlCredDCompEfd1500;
	}

	public void setVlCredDCompEfd1500(BigDecimal vlCredDCompEfd1500) {
		this.vlCredDCompEfd1500 = vlCredDCompEfd1500;
	}

	public BigDecimal getVlCredTrans1100() {
		return vlCredTrans1100;
	}

	public void setVlCredTrans1100(BigDecimal vlCredTrans1100) {
		this.vlCredTrans1100 = vlCredTrans1100;
	}

	public BigDecimal getVlCredTrans1500() {
		return vlCredTrans1500;
	}

	public void setVlCredTrans1500(BigDecimal vlCredTrans1500) {
		this.vlCredTrans1500 = vlCredTrans1500;
	}

	public BigDecimal getVlCredOut1100() {
		return vlCredOut1100;
	}

	public void setVlCredOut1100(BigDecimal vlCredOut1100) {
		this.vlCredOut1100 = vlCredOut1100;
	}

	public BigDecimal getVlCredOut1500() {
		return vlCredOut1500;
	}

	public void setVlCredOut1500(BigDecimal vlCredOut1500) {
		this.vlCredOut1500 = vlCredOut1500;
	}

	public BigDecimal getSldCreFim1100() {
		return sldCreFim1100;
	}

	public void setSldCreFim1100(BigDecimal sldCreFim1100) {
		this.sldCreFim1100 = sldCreFim1100;
	}

	public BigDecimal getSldCreFim1500() {
		return sldCreFim1500;
	}

	/**
	 * Last declared field. getDeclaredFields does not fix an order, but merge handles each field
	 * on its own, so the order does not change the result.
	 */
	public void setSldCreFim1500(BigDecimal sldCreFim1500) {
		this.sldCreFim1500 = sldCreFim1500;
	}
}
