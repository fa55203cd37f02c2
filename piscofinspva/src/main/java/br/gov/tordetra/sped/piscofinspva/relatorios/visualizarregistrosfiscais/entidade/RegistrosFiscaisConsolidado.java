/*
 * Holds one consolidated row of fiscal figures as text: a CST code, the total asset value, the
 * PIS/PASEP and COFINS calculation bases, and the tax amounts. Every field is a String stored
 * exactly as set, with no parsing, rounding or null defaulting, so any number formatting must
 * happen before the setters are called.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.visualizarregistrosfiscais.entidade;

public class RegistrosFiscaisConsolidado {

	/**
	 * Like every other field here, this stays null until its setter runs.
	 */
	private String cst;
	private String valorTotaldoBem;
	private String baseCalculoPISPASEP;
	private String baseCalculoCOFINS;
	private String valorPISPASEP;
	private String valorCOFINS;

	public String getCst() {
		return cst;
	}

	public void setCst(final String cst) {
		this.cst = cst;
	}

	public String getValorTotaldoBem() {
		return valorTotaldoBem;
	}

	public void setValorTotaldoBem(final String valorTotaldoBem) {
		this.valorTotaldoBem = valorTotaldoBem;
	}

	public String getBaseCalculoPISPASEP() {
		return baseCalculoPISPASEP;
	}

	public void setBaseCalculoPISPASEP(final String baseCalculoPISPASEP) {
		this.baseCalculoPISPASEP = baseCalculoPISPASEP;
	}

	public String getBaseCalculoCOFINS() {
		return baseCalculoCOFINS;
	}

	public void setBaseCalculoCOFINS(final String baseCalculoCOFINS) {
		this.baseCalculoCOFINS = baseCalculoCOFINS;
	}

	public String getValorPISPASEP() {
		return valorPISPASEP;
	}

	public void setValorPISPASEP(final String valorPISPASEP) {
		this.valorPISPASEP = valorPISPASEP;
	}

	public String getValorCOFINS() {
		return valorCOFINS;
	}

	public void setValorCOFINS(final String valorCOFINS) {
		this.valorCOFINS = valorCOFINS;
	}

}
