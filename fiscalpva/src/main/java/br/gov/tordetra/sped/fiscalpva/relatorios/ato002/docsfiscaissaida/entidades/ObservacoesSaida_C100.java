/*
 * Bean holding an observation text, a record id and a data source type from the entrada reports
 * package; setters store each argument as is and getters return it.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources.DataSourceSubReportEntradasAjustes;

public class ObservacoesSaida_C100 {
    private String idRegC195;
    private String obsLancamentoFiscal;
    /**
     * The field shares its type's name; the getter and setter pass the same object reference, so
     * changes made through it are seen by every holder.
     */
    private DataSourceSubReportEntradasAjustes DataSourceSubReportEntradasAjustes;
    
    public String getIdRegC195() {
        return idRegC195;
    }
    
    /**
     * The parameter is named strChaveRegAnalitico, but its value is stored in idRegC195.
     */
    public void setIdRegC195(String strChaveRegAnalitico) {
        this.idRegC195 = strChaveRegAnalitico;
    }
    
    public String getObsLancamentoFiscal() {
        return obsLancamentoFiscal;
    }
    
    public void setObsLancamentoFiscal(String obsLancamentoFiscal) {
        this.obsLancamentoFiscal = obsLancamentoFiscal;
    }

    public DataSourceSubReportEntradasAjustes getDataSourceSubReportEntradasAjustes() {
        return DataSourceSubReportEntradasAjustes;
    }

    public void setDataSourceSubReportEntradasAjustes(DataSourceSubReportEntradasAjustes DataSourceSubReportEntradasAjustes) {
        this.DataSourceSubReportEntradasAjustes = DataSourceSubReportEntradasAjustes;
    }
        
    
}
