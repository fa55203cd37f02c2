/*
 * Pairs an observation text with an analytic-record key string; RegAnaliticoSaida has a field of
 * the same name, though nothing in these classes joins the two.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades;

public class ObservacoesSaida {
    private String strChaveRegAnalitico;
    private String obsLancamentoFiscal;
    
    public String getStrChaveRegAnalitico() {
        return strChaveRegAnalitico;
    }
    
    public void setStrChaveRegAnalitico(String strChaveRegAnalitico) {
        this.strChaveRegAnalitico = strChaveRegAnalitico;
    }
    
    public String getObsLancamentoFiscal() {
        return obsLancamentoFiscal;
    }
    
    public void setObsLancamentoFiscal(String obsLancamentoFiscal) {
        this.obsLancamentoFiscal = obsLancamentoFiscal;
    }
}
