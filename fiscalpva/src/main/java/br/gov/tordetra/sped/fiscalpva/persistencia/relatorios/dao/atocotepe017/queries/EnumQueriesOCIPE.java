/*
 * Ties each OCIPE query constant to a fixed string identifier, set in the constructor and read
 * through getId.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe017.queries;

public enum EnumQueriesOCIPE {
    OCIPE("operacoesInstrumentosPagamentosEletronicos"),
    DEMONSTRATIVOOCIPE("demonstrativoOcipe"),
    /**
     * This identifier does not follow the constant's name.
     */
    QUANTIDADE_OCIPE("existeOCIPE");

    private String id;

    private EnumQueriesOCIPE(String id){
        this.id = id;
    }

    public String getId(){
        return this.id;
    }
}
