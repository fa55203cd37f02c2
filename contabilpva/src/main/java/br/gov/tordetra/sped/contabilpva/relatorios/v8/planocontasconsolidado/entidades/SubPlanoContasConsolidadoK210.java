/*
 * Holds one K210 row, with its K200 parent id, its own id, a company code and an account code; the
 * K210 sub data source builds these from query results and reads fields from them.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.entidades;

public class SubPlanoContasConsolidadoK210 {

    private String idPaiK200;
    private String idK210;
    private String codigoEmpresa;
    private String codigoConta;

    public String getIdPaiK200() {
        return idPaiK200;
    }

    public void setIdPaiK200(String idPaiK200) {
        this.idPaiK200 = idPaiK200;
    }

    public String getIdK210() {
        return idK210;
    }

    public void setIdK210(String idK210) {
        this.idK210 = idK210;
    }

    public String getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(String codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public String getCodigoConta() {
        return codigoConta;
    }

    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
    }
}
