/*
 * Holds a plain record of four String fields and two BigDecimal amounts, read and written only
 * through getters and setters, with no validation or logic.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.inforvaloragregado.entidades;

import java.math.BigDecimal;

public class Reg1400 {

	private String MUN;
	private String municipio;
	private String COD_ITEM_IPM;
	private String DESCR_ITEM;
	/**
	 * VALOR and valorTotal are independent fields that start as null; nothing here derives
	 * valorTotal from VALOR, so whoever fills the record must set each one.
	 */
	private BigDecimal VALOR;
	private BigDecimal valorTotal;
	
	public String getMUN() {
		return MUN;
	}
	public void setMUN(String mun) {
		MUN = mun;
	}
	public String getMunicipio() {
		return municipio;
	}
	public void setMunicipio(String municipio) {
		this.municipio = municipio;
	}
	public String getCOD_ITEM_IPM() {
		return COD_ITEM_IPM;
	}
	public void setCOD_ITEM_IPM(String codItemIpm) {
		COD_ITEM_IPM = codItemIpm;
	}
	public String getDESCR_ITEM() {
		return DESCR_ITEM;
	}
	public void setDESCR_ITEM(String descrItem) {
		DESCR_ITEM = descrItem;
	}
	public BigDecimal getVALOR() {
		return VALOR;
	}
	public void setVALOR(BigDecimal valor) {
		VALOR = valor;
	}
	public BigDecimal getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}
	

	
}
