/*
 * Plain data holder for three string codes, COD_ENT_REF, COD_CCUS and COD_CTA_REF, with matching
 * accessors and no validation. Its COD_CCUS field has the same name and type as the one in
 * CodAglutinacaoREGI052.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades;

public class ContaReferencialREGI051 {

	private String COD_ENT_REF;
	private String COD_CCUS;
	private String COD_CTA_REF;

	public String getCOD_ENT_REF() {
		return this.COD_ENT_REF;
	}

	public void setCOD_ENT_REF(String cOD_ENT_REF) {
		this.COD_ENT_REF = cOD_ENT_REF;
	}

	public String getCOD_CCUS() {
		return this.COD_CCUS;
	}

	public void setCOD_CCUS(String cOD_CCUS) {
		this.COD_CCUS = cOD_CCUS;
	}

	public String getCOD_CTA_REF() {
		return this.COD_CTA_REF;
	}

	public void setCOD_CTA_REF(String cOD_CTA_REF) {
		this.COD_CTA_REF = cOD_CTA_REF;
	}
}
