/*
 * Plain bean for the Reg1370 rows under a Reg1350, mapped by CustomResultSet and read through its
 * getters.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.entidades;

public class Reg1370 {
	
	private Integer NUM_BICO;
	private String COD_ITEM;
	private String DESCR_ITEM;
	/**
	 * Integer here, whereas Reg1310 keeps its NUM_TANQUE as a String.
	 */
	private Integer NUM_TANQUE;
	
	public Integer getNUM_BICO() {
		return NUM_BICO;
	}
	public void setNUM_BICO(Integer nUMBICO) {
		NUM_BICO = nUMBICO;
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
	public Integer getNUM_TANQUE() {
		return NUM_TANQUE;
	}
	public void setNUM_TANQUE(Integer nUMTANQUE) {
		NUM_TANQUE = nUMTANQUE;
	}
	
	
}
