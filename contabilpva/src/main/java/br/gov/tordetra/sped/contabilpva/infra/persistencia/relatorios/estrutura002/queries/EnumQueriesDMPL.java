/*
 * Maps each constant to a fixed string id, read through getId, that names a query for the J210 or
 * J215 records.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries;

public enum EnumQueriesDMPL {

    OBTER_REGJ210("obter_regJ210"),
	OBTER_REGJ210_7001_V1("obter_regJ210_7001_V1"),
    OBTER_REGJ215("obter_regJ215");

    private String id;

    private EnumQueriesDMPL(String id) {
        this.id = id;
	}

	public String getId() {
        return id;
    }
}
