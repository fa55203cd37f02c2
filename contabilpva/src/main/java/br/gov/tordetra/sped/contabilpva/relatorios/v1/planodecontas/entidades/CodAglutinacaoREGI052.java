/*
 * Plain data holder with two string fields, COD_CCUS and COD_AGL, that are set and read through
 * accessors and carry no logic or validation.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades;

public class CodAglutinacaoREGI052 {

	private String COD_CCUS;
	private String COD_AGL;

	public String getCOD_CCUS() {
		return this.COD_CCUS;
	}

	public void setCOD_CCUS(String cOD_CCUS) {
		this.COD_CCUS = cOD_CCUS;
	}

	public String getCOD_AGL() {
		return this.COD_AGL;
	}

	public void setCOD_AGL(String cOD_AGL) {
		this.COD_AGL = cOD_AGL;
	}
}
