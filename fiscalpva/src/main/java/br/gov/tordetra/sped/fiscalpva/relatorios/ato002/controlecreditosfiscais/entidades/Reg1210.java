/*
 * Holds one credit-use entry (parent id, document number, use type and amount used), each with a
 * plain getter and setter.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.controlecreditosfiscais.entidades;

import java.math.BigDecimal;

public class Reg1210 {
	
	/**
	 * Parent key; the data source passes the last entry's value to the DAO to fetch the total
	 * used.
	 */
	private String ID_PAI;
	
	private String NR_DOC;
	
	private String TIPO_UTIL;
	
	private BigDecimal VL_CRED_UTIL;

	public String getID_PAI() {
		return ID_PAI;
	}

	public void setID_PAI(String iDPAI) {
		ID_PAI = iDPAI;
	}

	public String getNR_DOC() {
		return NR_DOC;
	}

	public void setNR_DOC(String nRDOC) {
		NR_DOC = nRDOC;
	}

	public String getTIPO_UTIL() {
		return TIPO_UTIL;
	}

	public void setTIPO_UTIL(String tIPOUTIL) {
		TIPO_UTIL = tIPOUTIL;
	}

	public BigDecimal getVL_CRED_UTIL() {
		return VL_CRED_UTIL;
	}

	public void setVL_CRED_UTIL(BigDecimal vLCREDUTIL) {
		VL_CRED_UTIL = vLCREDUTIL;
	}
}
