package br.gov.tordetra.sped.fiscalpva.relatorios.ato016.ocipe.entidades;

import java.math.BigDecimal;

/**
 * 
 * Entidade para Datasource de DemonstrativoOCIPE
 */

public class OCIPEDemonstrativoPojo {
    private BigDecimal TOTAL_VENDAS;
    private BigDecimal TOTAL_SERVICOS;
    private BigDecimal TOTAL_OPERACOES;
    private String COD_PART_IP_NOME_EMPRESARIAL;

    /**
     * Getter para TOTAL_VENDAS
     * @return the tOTAL_VENDAS
     */
    public BigDecimal getTOTAL_VENDAS() {
        return TOTAL_VENDAS;
    }

    /**
     * Setter para TOTAL_VENDAS
     * @param tOTAL_VENDAS the tOTAL_VENDAS to set
     */
    public void setTOTAL_VENDAS(BigDecimal tOTAL_VENDAS) {
        TOTAL_VENDAS = tOTAL_VENDAS;
    }

    /**
     * Getter para TOTAL_SERVICOS
     * @return the tOTAL_SERVICOS
     */
    public BigDecimal getTOTAL_SERVICOS() {
        return TOTAL_SERVICOS;
    }

    /**
     * Setter para TOTAL_SERVICOS
     * @param tOTAL_SERVICOS the tOTAL_SERVICOS to set
     */
    public void setTOTAL_SERVICOS(BigDecimal tOTAL_SERVICOS) {
        TOTAL_SERVICOS = tOTAL_SERVICOS;
    }

    /**
     * Getter para TOTAL_OPERACOES
     * @return the tOTAL_OPERACOES
     */
    public BigDecimal getTOTAL_OPERACOES() {
        return TOTAL_OPERACOES;
    }

    /**
     * Setter para TOTAL_OPERACOES
     * @param tOTAL_OPERACOES the tOTAL_OPERACOES to set
     */
    public void setTOTAL_OPERACOES(BigDecimal tOTAL_OPERACOES) {
        TOTAL_OPERACOES = tOTAL_OPERACOES;
    }

    /**
     * Getter para COD_PART_IP_NOME_EMPRESARIAL
     * @return the cOD_PART_IP_NOME_EMPRESARIAL
     */
    public String getCOD_PART_IP_NOME_EMPRESARIAL() {
        return COD_PART_IP_NOME_EMPRESARIAL;
    }

    /**
     * Setter para COD_PART_IP_NOME_EMPRESARIAL
     * @param cOD_PART_IP_NOME_EMPRESARIAL the cOD_PART_IP_NOME_EMPRESARIAL to
     *            set
     */
    public void setCOD_PART_IP_NOME_EMPRESARIAL(String cOD_PART_IP_NOME_EMPRESARIAL) {
        COD_PART_IP_NOME_EMPRESARIAL = cOD_PART_IP_NOME_EMPRESARIAL;
    }
}
