/*
 * Holds the search filters for a report (ID, REG, the DT_ dates, UF, IND_APUR, label) plus the
 * isPrimeiroItem and exibirDetalheDocumentos display flags. Equality and hashing both go through
 * chaveMestra, so two instances with the same filter values compare equal whatever their flags.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades;

public class ParametroPesquisa {

    private String ID;
    /**
     * Starts true for a new instance; it is not part of chaveMestra, so it never affects equality
     * or the hash.
     */
    private boolean isPrimeiroItem = true;
    private String REG;
    private String DT_INI;
    private String DT_FIN;
    private String DT_INV;
    private String UF;
    private String IND_APUR;
    private String label;
    private boolean exibirDetalheDocumentos;

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getREG() {
        return REG;
    }

    public void setREG(String rEG) {
        REG = rEG;
    }

    public String getDT_INI() {
        return DT_INI;
    }

    public void setDT_INI(String dTINI) {
        DT_INI = dTINI;
    }

    public String getDT_FIN() {
        return DT_FIN;
    }

    public void setDT_FIN(String dTFIN) {
        DT_FIN = dTFIN;
    }

    public String getUF() {
        return UF;
    }

    public void setUF(String uF) {
        UF = uF;
    }

    public String getIND_APUR() {
        return IND_APUR;
    }

    public void setIND_APUR(String iNDAPUR) {
        IND_APUR = iNDAPUR;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDT_INV() {
        return DT_INV;
    }

    public void setDT_INV(String dTINV) {
        DT_INV = dTINV;
    }

    public boolean isExibirDetalheDocumentos() {
        return exibirDetalheDocumentos;
    }

    public void setExibirDetalheDocumentos(boolean exibirDetalheDocumentos) {
        this.exibirDetalheDocumentos = exibirDetalheDocumentos;
    }

    /**
     * Cria uma string com a concatenacao de todos os campos de parametro da pesquisa.
     */
    public String chaveMestra() {
        // Nulls become empty strings and the values are joined in a fixed order with no separator;
        // e.g. ID "7", REG "E500" and every other field null give "7E500".
        String chave = ID == null ? "" : ID;
        chave += REG == null ? "" : REG;
        chave += DT_INI == null ? "" : DT_INI;
        chave += DT_FIN == null ? "" : DT_FIN;
        chave += DT_INV == null ? "" : DT_INV;
        chave += UF == null ? "" : UF;
        chave += IND_APUR == null ? "" : IND_APUR;
        chave += label == null ? "" : label;
        return chave;
    }

    @Override
    public int hashCode() {
        // Follows chaveMestra, so changing any filter field while the object is a hash set element
        // or map key changes its hash, and the entry can no longer be found.
        return chaveMestra().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return ((ParametroPesquisa) obj).chaveMestra().equals(chaveMestra());
    }

    public boolean isPrimeiroItem() {
        return isPrimeiroItem;
    }

    public void setPrimeiroItem(boolean isPrimeiroItem) {
        this.isPrimeiroItem = isPrimeiroItem;
    }




}
