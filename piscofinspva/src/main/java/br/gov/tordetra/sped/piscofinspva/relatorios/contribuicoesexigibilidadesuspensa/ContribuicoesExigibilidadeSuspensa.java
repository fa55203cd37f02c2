/*
 * Mutable row bean for the report of contributions with suspended enforceability: a public
 * no-argument constructor and one getter and setter per field, with no logic. Every field starts
 * null and no value is derived from another, so whoever fills a row must set the totals vlTotPis
 * and vlTotCofins itself.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.contribuicoesexigibilidadesuspensa;

import java.math.BigDecimal;

/** Uma linha do relatório das contribuições com exigibilidade suspensa, e os totais. */
public class ContribuicoesExigibilidadeSuspensa {

	/**
	 * The PIS/Pasep side holds the CST as text and the base, rate and value as BigDecimal; the
	 * Cofins side below has the same four.
	 */
	private String cstPis;
	private BigDecimal vlBcPis;
	private BigDecimal aliqPis;
	private BigDecimal vlPis;
	private String cstCofins;
	private BigDecimal vlBcCofins;
	private BigDecimal aliqCofins;
	private BigDecimal vlCofins;
	/**
	 * Totals live in the same class as the detail fields; nothing here ties them to the rows they
	 * sum.
	 */
	private BigDecimal vlTotPis;
	private BigDecimal vlTotCofins;

	public ContribuicoesExigibilidadeSuspensa() {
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

	public BigDecimal getAliqPis() {
		return aliqPis;
	}

	public void setAliqPis(BigDecimal aliqPis) {
		this.aliqPis = aliqPis;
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

	public BigDecimal getAliqCofins() {
		return aliqCofins;
	}

	public void setAliqCofins(BigDecimal aliqCofins) {
		this.aliqCofins = aliqCofins;
	}

	public BigDecimal getVlCofins() {
		return vlCofins;
	}

	public void setVlCofins(BigDecimal vlCofins) {
		this.vlCofins = vlCofins;
	}

	public BigDecimal getVlTotPis() {
		return vlTotPis;
	}

	public void setVlTotPis(BigDecimal vlTotPis) {
		this.vlTotPis = vlTotPis;
	}

	public BigDecimal getVlTotCofins() {
		return vlTotCofins;
	}

	public void setVlTotCofins(BigDecimal vlTotCofins) {
		this.vlTotCofins = vlTotCofins;
	}
}
