/*
 * Row bean for version 7 J150 DRE lines. It overrides the IND_VL and VL_CONTA accessors to use its
 * own fields instead of the inherited ones, and adds NOTA_EXP_REF and COD_AGL_SUP.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v7.demonscontabil.dre.entidades;

import br.gov.tordetra.sped.contabilpva.relatorios.v4.demonscontabil.dre.entidades.DreREGJ150V4;

public class DreREGJ150V7 extends DreREGJ150V4 {
	private String notaExpRef;

	private String vlConta;

	private String indVl;

	/**
	 * Parent aggregation code that is matched against other rows' COD_AGL to build the report
	 * hierarchy. A blank value marks a root, and a null value breaks the trim() call there.
	 */
	private String codAglSup;

	@Override
	public String getIND_VL() {
		return indVl;
	}

	@Override
	public void setIND_VL(String iND_VL) {
		indVl = iND_VL;
	}

	@Override
	public String getVL_CONTA() {
		return vlConta;
	}

	@Override
	public void setVL_CONTA(String vL_CONTA) {
		vlConta = vL_CONTA;
	}

	public String getNOTA_EXP_REF() {
		return notaExpRef;
	}

	public void setNOTA_EXP_REF(String NOTA_EXP_REF) {
		notaExpRef = NOTA_EXP_REF;
	}

	public String getCOD_AGL_SUP() {
		return codAglSup;
	}

	public void setCOD_AGL_SUP(String codAglSup) {
		this.codAglSup = codAglSup;
	}
}
