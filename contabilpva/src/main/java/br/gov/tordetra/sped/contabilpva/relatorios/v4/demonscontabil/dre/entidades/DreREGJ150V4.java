/*
 * Version 4 J150 row for the DRE. It adds two string fields to the version 1 row, with plain
 * getters and setters, and keeps both values as unparsed text.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.entidades;

import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.entidades.DreREGJ150;

public class DreREGJ150V4 extends DreREGJ150 {

	private String VL_CONTA_ULT_DRE;
	private String IND_VL_ULT_DRE;
	
	public String getVL_CONTA_ULT_DRE() {
		return VL_CONTA_ULT_DRE;
	}
	
	public void setVL_CONTA_ULT_DRE(String vL_CONTA_ULT_DRE) {
		VL_CONTA_ULT_DRE = vL_CONTA_ULT_DRE;
	}
	
	public String getIND_VL_ULT_DRE() {
		return IND_VL_ULT_DRE;
	}
	
	public void setIND_VL_ULT_DRE(String iND_VL_ULT_DRE) {
		IND_VL_ULT_DRE = iND_VL_ULT_DRE;
	}
}
