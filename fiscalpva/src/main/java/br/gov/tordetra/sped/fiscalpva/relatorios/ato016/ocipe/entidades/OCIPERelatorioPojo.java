/*
 * Holds one row for the OCIPE report: business names, participant codes, CNPJ and CPF values for
 * the IP and IT sides, and three BigDecimal totals. Most getters return the field exactly as it
 * was set, but the four CNPJ/CPF getters pass the stored value through Formatador.getCPF_CNPJ on
 * every read, so the string you get back is the formatted one, not the one given to the setter.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.entidades;

import br.gov.tordetra.comum.util.Formatador;

import java.math.BigDecimal;

/**
 * 
 * Entidade para DataSource do Relatorio OCIPE
 */

public class OCIPERelatorioPojo {

    private String NOME_EMPRESARIAL_IP;
    private String NOME_EMPRESARIAL_IT;
    private String COD_PART_IP;
    private String COD_PART_IT;
    /**
     * The CNPJ and CPF fields keep the raw value given to the setter; formatting happens only when
     * the matching getter is called.
     */
    private String CNPJ_IP;
    private String CNPJ_IT;
    private String CPF_IP;
    private String CPF_IT;
    /**
     * The three totals are stored as given; this class neither sums them nor derives one from
     * another.
     */
    private BigDecimal TOT_VS;
    private BigDecimal TOT_ISS;
    private BigDecimal TOT_OUTROS;

    public String getNOME_EMPRESARIAL_IP() {
        return NOME_EMPRESARIAL_IP;
    }

    public void setNOME_EMPRESARIAL_IP(String NOME_EMPRESARIAL_IP) {
        this.NOME_EMPRESARIAL_IP = NOME_EMPRESARIAL_IP;
    }

    public String getNOME_EMPRESARIAL_IT() {
        return NOME_EMPRESARIAL_IT;
    }

    public void setNOME_EMPRESARIAL_IT(String NOME_EMPRESARIAL_IT) {
        this.NOME_EMPRESARIAL_IT = NOME_EMPRESARIAL_IT;
    }

    public String getCOD_PART_IP() {
        return COD_PART_IP;
    }

    public void setCOD_PART_IP(String COD_PART_IP) {
        this.COD_PART_IP = COD_PART_IP;
    }

    public String getCOD_PART_IT() {
        return COD_PART_IT;
    }

    public void setCOD_PART_IT(String COD_PART_IT) {
        this.COD_PART_IT = COD_PART_IT;
    }

    /**
     * The result comes from Formatador.getCPF_CNPJ, not from the field itself, so code that needs
     * the unformatted number must keep it elsewhere, and passing this result back into setCNPJ_IP
     * stores the formatted text as the new raw value.
     */
    public String getCNPJ_IP() {
        return Formatador.getCPF_CNPJ(CNPJ_IP);
    }

    public void setCNPJ_IP(String CNPJ_IP) {
        this.CNPJ_IP = CNPJ_IP;
    }

    public String getCNPJ_IT() {
        return Formatador.getCPF_CNPJ(CNPJ_IT);
    }

    public void setCNPJ_IT(String CNPJ_IT) {
        this.CNPJ_IT = CNPJ_IT;
    }

    public String getCPF_IP() {
        return Formatador.getCPF_CNPJ(CPF_IP);
    }

    public void setCPF_IP(String CPF_IP) {
        this.CPF_IP = CPF_IP;
    }

    public String getCPF_IT() {
        return Formatador.getCPF_CNPJ(CPF_IT);
    }

    public void setCPF_IT(String CPF_IT) {
        this.CPF_IT = CPF_IT;
    }

    public BigDecimal getTOT_VS() {
        return TOT_VS;
    }

    public void setTOT_VS(BigDecimal TOT_VS) {
        this.TOT_VS = TOT_VS;
    }

    public BigDecimal getTOT_ISS() {
        return TOT_ISS;
    }

    public void setTOT_ISS(BigDecimal TOT_ISS) {
        this.TOT_ISS = TOT_ISS;
    }

    public BigDecimal getTOT_OUTROS() {
        return TOT_OUTROS;
    }

    public void setTOT_OUTROS(BigDecimal TOT_OUTROS) {
        this.TOT_OUTROS = TOT_OUTROS;
    }

}
