/*
 * Holds one register 1400 row for the value-added report: municipality code, item code,
 * description and value. Two more fields are filled in by DsValorAgregadoReg1400 while the report
 * reads the rows.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.inforvaloragregado.entidades;

import java.math.BigDecimal;

public class Reg1400 {

	private String MUN;

	/**
	 * Derived from MUN during data source iteration, not loaded with the row.
	 */
	private String municipio;

	private String COD_ITEM;

	private String DESCR_ITEM;

	private BigDecimal VALOR;

	/**
	 * Set only on the last bean of the collection and left null on all others.
	 */
	private BigDecimal valorTotal;

	public String getMUN() {
		return MUN;
	}

	public void setMUN(String mUN) {
		MUN = mUN;
	}

	public String getMunicipio() {
		return municipio;
	}

	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}

	public String getCOD_ITEM() {
		return COD_ITEM;
	}

	public void setCOD_ITEM(String cODITEM) {
		COD_ITEM = cODITEM;
	}

	public String getDESCR_ITEM() {
		return DESCR_ITEM;
	}

	public void setDESCR_ITEM(String dESCRITEM) {
		DESCR_ITEM = dESCRITEM;
	}

	public BigDecimal getVALOR() {
		return VALOR;
	}

	public void setVALOR(BigDecimal vALOR) {
		VALOR = vALOR;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

}
