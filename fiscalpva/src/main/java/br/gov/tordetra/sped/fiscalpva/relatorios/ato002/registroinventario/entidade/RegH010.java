/*
 * Bean for one inventory item row, holding party identification, item description, unit, quantity
 * and values, plus a period total set from outside. Most getters return the field as stored, while
 * quantity, CNPJ and CPF are reformatted on read.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroinventario.entidade;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.math.BigDecimal;

public class RegH010 {
	
	private String IND_PROP;
	private String COD_PART;
	private String NOME;
	private String CNPJ;
	private String CPF;
	private String IE;
	private String COD_ITEM;
	private String DESCR_ITEM;
	private String UNID;
	private String QTD;
	private BigDecimal VL_UNIT;
	private BigDecimal VL_ITEM;
	private BigDecimal totalPeriodo;

	public String getQTD() {
		// The quantity is kept as a string and read back with commas in place of dots, so 12.5
		// reads as 12,5 and null stays null.
		return null != QTD ? QTD.replace(".", ",") : null;
	}

	public void setQTD(String qtd) {
		this.QTD = qtd;
	}
	
	public String getIND_PROP() {
		return IND_PROP;
	}

	public void setIND_PROP(String iNDPROP) {
		IND_PROP = iNDPROP;
	}

	public String getCOD_PART() {
		return COD_PART;
	}

	public void setCOD_PART(String cODPART) {
		COD_PART = cODPART;
	}

	public String getNOME() {
		return NOME;
	}

	public void setNOME(String nOME) {
		NOME = nOME;
	}

	public String getCNPJ() {
		// Each call formats CNPJ through Formatador and writes the result back into the field, so
		// later reads pass the already formatted value to Formatador again.
		CNPJ = Formatador.getCPF_CNPJ(CNPJ);
		return CNPJ;
	}

	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}

	public String getCPF() {
		// Uses the same write-back formatting as getCNPJ.
		CPF = Formatador.getCPF_CNPJ(CPF);		
		return CPF;
	}

	public void setCPF(String cPF) {
		CPF = cPF;
	}

	public String getIE() {
		return IE;
	}

	public void setIE(String iE) {
		IE = iE;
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

	public String getUNID() {
		return UNID;
	}

	public void setUNID(String uNID) {
		UNID = uNID;
	}

	public BigDecimal getVL_UNIT() {
		return VL_UNIT;
	}

	public void setVL_UNIT(BigDecimal vLUNIT) {
		VL_UNIT = vLUNIT;
	}

	public BigDecimal getVL_ITEM() {
		return VL_ITEM;
	}

	public void setVL_ITEM(BigDecimal vLITEM) {
		VL_ITEM = vLITEM;
	}

	public BigDecimal getTotalPeriodo() {
		// DataSourceSubInventario sets this only on the last bean it serves.
		return totalPeriodo;
	}

	public void setTotalPeriodo(BigDecimal totalPeriodo) {
		this.totalPeriodo = totalPeriodo;
		
	}
	
	

}
