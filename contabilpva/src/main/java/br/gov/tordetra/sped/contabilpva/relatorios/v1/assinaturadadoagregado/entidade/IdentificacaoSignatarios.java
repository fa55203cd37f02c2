/*
 * Holds one signer's data as a plain bean, which the signature report reads through a
 * bean-collection data source that resolves report fields by these getter names. Only the CPF
 * getter transforms its value; the rest return what was set.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.assinaturadadoagregado.entidade;

import br.gov.tordetra.comum.util.Formatador;

public class IdentificacaoSignatarios {

    private String IDENT_NOM;

    private String IDENT_CPF;

    private String IDENT_QUALIF;

    private String COD_ASSIN;

    private String IND_CRC;

    /**
     * IS_J930 starts as true, so a bean that is never set reports true, while QTDE_J930 starts as
     * null.
     */
    private Boolean IS_J930 = true;
    private Integer QTDE_J930;

    public String getIDENT_NOM() {
        return IDENT_NOM;
    }

    public void setIDENT_NOM(String iDENT_NOM) {
        IDENT_NOM = iDENT_NOM;
    }

    public String getIDENT_CPF() {
        // The field keeps the raw value from the setter, and only reads pass through
        // Formatador.getCPF_CNPJ, so a get after a set need not return the same text.
        return Formatador.getCPF_CNPJ(IDENT_CPF);
    }

    public void setIDENT_CPF(String iDENT_CPF) {
        IDENT_CPF = iDENT_CPF;
    }

    public String getIDENT_QUALIF() {
        return IDENT_QUALIF;
    }

    public void setIDENT_QUALIF(String iDENT_QUALIF) {
        IDENT_QUALIF = iDENT_QUALIF;
    }

    public String getCOD_ASSIN() {
        return COD_ASSIN;
    }

    public void setCOD_ASSIN(String cOD_ASSIN) {
        COD_ASSIN = cOD_ASSIN;
    }

    public String getIND_CRC() {
        return IND_CRC;
    }

    public void setIND_CRC(String iND_CRC) {
        IND_CRC = iND_CRC;
    }

    public Boolean getIS_J930() {
        return IS_J930;
    }

    public void setIS_J930(Boolean iS_J930) {
        IS_J930 = iS_J930;
    }

    public Integer getQTDE_J930() {
        return QTDE_J930;
    }

    public void setQTDE_J930(Integer qTDE_J930) {
        QTDE_J930 = qTDE_J930;
    }

}
