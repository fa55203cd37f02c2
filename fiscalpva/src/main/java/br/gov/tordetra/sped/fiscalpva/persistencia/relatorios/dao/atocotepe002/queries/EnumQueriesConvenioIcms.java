/*
 * Each constant stores its id through the private constructor, and every id here equals the
 * constant's own name.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries;

public enum EnumQueriesConvenioIcms {

	QUERY_CONVENIO_ICMS_PERIODO("QUERY_CONVENIO_ICMS_PERIODO"),
	/*
	 * Resumo Total de ConvenioIcm no Periodo (E500)
	 */
	QUERY_RESUMO_TOTAIS_CONVENIO_ICMS_PERIODO("QUERY_RESUMO_TOTAIS_CONVENIO_ICMS_PERIODO"),
	QUERY_CONVENIO_ICMS_TOTAL_PERIODO("QUERY_CONVENIO_ICMS_TOTAL_PERIODO");
	
	
	/**
	 * Written only by the constructor, with no setter, so each id stays as declared.
	 */
	private String id;
	
	private EnumQueriesConvenioIcms(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}

}
