/*
 * Plain bean for one row of the REGI100 table, holding a date and two strings; its getters and
 * setters do no checks, so any value, null included, is accepted.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.centrocusto.entidades;

import java.util.Date;

/**
 * 
 * Entidade correspondente a tabela REGI100 do relatorio Centro de custo.
 * 
 *
 */
public class CentrCustoREGI100 {
	
	private Date   DT_ALT;
	private String COD_CCUS;
	private String CCUS;
	
	public CentrCustoREGI100() {
	}

	public Date getDT_ALT() {
		return DT_ALT;
	}

	public void setDT_ALT(Date dT_ALT) {
		DT_ALT = dT_ALT;
	}

	public String getCOD_CCUS() {
		return COD_CCUS;
	}

	public void setCOD_CCUS(String cOD_CCUS) {
		COD_CCUS = cOD_CCUS;
	}

	public String getCCUS() {
		return CCUS;
	}

	public void setCCUS(String cCUS) {
		CCUS = cCUS;
	}
	
}
