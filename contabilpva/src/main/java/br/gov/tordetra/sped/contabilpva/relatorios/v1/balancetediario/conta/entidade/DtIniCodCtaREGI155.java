/*
 * Mutable pair of a start date and an account code; both are null until set, and the date is held
 * by reference.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.conta.entidade;

import java.util.Date;

public class DtIniCodCtaREGI155 {
	private Date DT_INI;
	private String COD_CTA;

	public Date getDT_INI() {
		return DT_INI;
	}

	public void setDT_INI(Date dT_INI) {
		DT_INI = dT_INI;
	}

	public String getCOD_CTA() {
		return COD_CTA;
	}

	public void setCOD_CTA(String cOD_CTA) {
		COD_CTA = cOD_CTA;
	}
	
}
