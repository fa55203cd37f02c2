/*
 * Summary row with three String fields (situacao, cstIcms, cfop) and seven BigDecimal fields
 * covering the rate and the operation, base and tax totals, each behind a plain getter and setter.
 * Fields start as null rather than zero, so code that accumulates into them must seed a value
 * before calling add on it.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades;

import java.math.BigDecimal;

public class ResumoTotaisSaida {

    private String     situacao;
    private String     cstIcms;
    private String     cfop;    
    /**
     * The rate is a BigDecimal here, so compare it with compareTo, since equals also checks scale
     * and treats 18 and 18.00 as different.
     */
    private BigDecimal aliquotaIcms;
    private BigDecimal totalOperacao;
    /**
     * Despite the str prefix, both base fields hold BigDecimal, unlike the String fields of the
     * same names in RegAnaliticoSaida.
     */
    private BigDecimal strBaseDeCalculoICMS;
    private BigDecimal totalIcms;
    private BigDecimal strBaseDeCalculoICMSST;
    private BigDecimal totalIcmsST;
    private BigDecimal totalIpi;

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getCstIcms() {
        return cstIcms;
    }

    public void setCstIcms(String cstIcms) {
        this.cstIcms = cstIcms;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public BigDecimal getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(BigDecimal aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public BigDecimal getTotalOperacao() {
        return totalOperacao;
    }

    public void setTotalOperacao(BigDecimal totalOperacao) {
        this.totalOperacao = totalOperacao;
    }

    /**
     * BigDecimal is immutable, so handing out the stored reference lets no caller change the total
     * in place.
     */
    public BigDecimal getTotalIcms() {
        return totalIcms;
    }

    public void setTotalIcms(BigDecimal totalIcms) {
        this.totalIcms = totalIcms;
    }

    public BigDecimal getTotalIcmsST() {
        return totalIcmsST;
    }

    public void setTotalIcmsST(BigDecimal totalIcmsST) {
        this.totalIcmsST = totalIcmsST;
    }

    public BigDecimal getTotalIpi() {
        return totalIpi;
    }

    public void setTotalIpi(BigDecimal totalIpi) {
        this.totalIpi = totalIpi;
    }

    public BigDecimal getStrBaseDeCalculoICMS() {
        return strBaseDeCalculoICMS;
    }

    public void setStrBaseDeCalculoICMS(BigDecimal strBaseDeCalculoICMS) {
        this.strBaseDeCalculoICMS = strBaseDeCalculoICMS;
    }

    public BigDecimal getStrBaseDeCalculoICMSST() {
        return strBaseDeCalculoICMSST;
    }

    public void setStrBaseDeCalculoICMSST(BigDecimal strBaseDeCalculoICMSST) {
        this.strBaseDeCalculoICMSST = strBaseDeCalculoICMSST;
    }

}
