/*
 * Mutable row bean for the totals report grouped by block, CFOP and CST: a public no-argument
 * constructor, one getter and setter per field, and no logic. Unlike the block M items bean, the
 * amounts are BigDecimal, so whoever fills a row passes numbers, not register text.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.totaisblocoscfop;

import java.math.BigDecimal;

/** Uma linha do relatório de totais por bloco, CFOP e CST de PIS e COFINS. */
public class RelatorioTotaisBlocosCfop {

	/**
	 * The grouping keys are bloco and cfop here, plus cstPis and cstCofins below, all kept as
	 * text.
	 */
	private String bloco;
	private String cfop;
	private String cstPis;
	/**
	 * Each tax carries two base and rate pairs, vlBc with aliq and quantBc with aliqQuant, plus
	 * the value; the class never computes vlPis from them, so each must be set.
	 */
	private BigDecimal vlBcPis;
	private BigDecimal quantBcPis;
	private BigDecimal aliqPis;
	private BigDecimal aliqPisQuant;
	private BigDecimal vlPis;
	/**
	 * The Cofins group mirrors the PIS group field for field.
	 */
	private String cstCofins;
	private BigDecimal vlBcCofins;
	private BigDecimal quantBcCofins;
	private BigDecimal aliqCofins;
	private BigDecimal aliqCofinsQuant;
	private BigDecimal vlCofins;

	/**
	 * Every field starts null; a row that only has PIS values leaves the Cofins fields null.
	 */
	public RelatorioTotaisBlocosCfop() {
	}

	public String getBloco() {
		return bloco;
	}

	public void setBloco(String bloco) {
		this.bloco = bloco;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public String getCstPis() {
		return cstPis;
	}

	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}

	public BigDecimal getVlBcPis() {
		return vlBcPis;
	}

	public void setVlBcPis(BigDecimal vlBcPis) {
		this.vlBcPis = vlBcPis;
	}

	public BigDecimal getQuantBcPis() {
		return quantBcPis;
	}

	public void setQuantBcPis(BigDecimal quantBcPis) {
		this.quantBcPis = quantBcPis;
	}

	public BigDecimal getAliqPis() {
		return aliqPis;
	}

	public void setAliqPis(BigDecimal aliqPis) {
		this.aliqPis = aliqPis;
	}

	public BigDecimal getAliqPisQuant() {
		return aliqPisQuant;
	}

	public void setAliqPisQuant(BigDecimal aliqPisQuant) {
		this.aliqPisQuant = aliqPisQuant;
	}

	public BigDecimal getVlPis() {
		return vlPis;
	}

	public void setVlPis(BigDecimal vlPis) {
		this.vlPis = vlPis;
	}

	public String getCstCofins() {
		return cstCofins;
	}

	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}

	public BigDecimal getVlBcCofins() {
		return vlBcCofins;
	}

	public void setVlBcCofins(BigDecimal vlBcCofins) {
		this.vlBcCofins = vlBcCofins;
	}

	public BigDecimal getQuantBcCofins() {
		return quantBcCofins;
	}

	public void setQuantBcCofins(BigDecimal quantBcCofins) {
		this.quantBcCofins = quantBcCofins;
	}

	public BigDecimal getAliqCofins() {
		return aliqCofins;
	}

	public void setAliqCofins(BigDecimal aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	public BigDecimal getAliqCofinsQuant() {
		return aliqCofinsQuant;
	}

	public void setAliqCofinsQuant(BigDecimal aliqCofinsQuant) {
		this.aliqCofinsQuant = aliqCofinsQuant;
	}

	public BigDecimal getVlCofins() {
		return vlCofins;
	}

	public void setVlCofins(BigDecimal vlCofins) {
		this.vlCofins = vlCofins;
	}
}
