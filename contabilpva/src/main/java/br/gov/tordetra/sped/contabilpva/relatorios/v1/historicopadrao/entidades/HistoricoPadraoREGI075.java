/*
 * Plain bean that holds a history code and its description as strings, each with a getter and a
 * setter that store the value as given, with no checks.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.historicopadrao.entidades;

public class HistoricoPadraoREGI075 {

    private String COD_HIST;
    private String DESCR_HIST;

    public String getCOD_HIST() {
        return COD_HIST;
    }

    public void setCOD_HIST(String cOD_HIST) {
        COD_HIST = cOD_HIST;
    }

    public String getDESCR_HIST() {
        return DESCR_HIST;
    }

    public void setDESCR_HIST(String dESCR_HIST) {
        DESCR_HIST = dESCR_HIST;
    }
}
