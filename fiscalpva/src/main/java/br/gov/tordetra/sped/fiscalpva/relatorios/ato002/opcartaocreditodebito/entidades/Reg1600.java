/*
 * Holds one row of the card operations report: participant code, credit and debit totals, name and
 * CNPJ. It also holds the informed total, which the controller's data source sets only on the last
 * row.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.opcartaocreditodebito.entidades;

import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;

import java.math.BigDecimal;

public class Reg1600
{
    private String COD_PART;
    private BigDecimal TOT_CREDITO;
    private BigDecimal TOT_DEBITO;
    private String NOME;
    private String CNPJ;
    /**
     * Stays null on every bean except the last one that DsOpCartaoCreditoDebito delivers.
     */
    private BigDecimal totalInformado;
    
    public String getCOD_PART()
    {
        return COD_PART;
    }
    
    public void setCOD_PART(String cODPART)
    {
        COD_PART = cODPART;
    }
    
    public BigDecimal getTOT_CREDITO()
    {
        return TOT_CREDITO;
    }
    
    public void setTOT_CREDITO(BigDecimal tOTCREDITO)
    {
        TOT_CREDITO = tOTCREDITO;
    }
    
    public BigDecimal getTOT_DEBITO()
    {
        return TOT_DEBITO;
    }
    
    public void setTOT_DEBITO(BigDecimal tOTDEBITO)
    {
        TOT_DEBITO = tOTDEBITO;
    }
    
    public String getNOME()
    {
        return NOME;
    }
    
    public void setNOME(String nOME)
    {
        NOME = nOME;
    }
    
    /**
     * Returns the stored value passed through Formatador.getCPF_CNPJ rather than the raw string,
     * so what the report shows can differ from what setCNPJ received.
     */
    public String getCNPJ()
    {
        return Formatador.getCPF_CNPJ(CNPJ);
    }
    
    public void setCNPJ(String cNPJ)
    {
        CNPJ = cNPJ;
    }
    
    public BigDecimal getTotalInformado()
    {
        return totalInformado;
    }
    
    public void setTotalInformado(BigDecimal totalInformado)
    {
        this.totalInformado = totalInformado;
    }
}
