/*
 * Summary row holding an adjustment code, a status and a BigDecimal total; its description is
 * looked up each time rather than kept.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

import java.math.BigDecimal;

public class ResumoAjustesSaida {

    private String        strCodigo;
    private String        situacao;
    private String        descricaoAjuste;
    private BigDecimal    totalAjuste;

    public String getStrCodigo() {
        return strCodigo;
    }

    public void setStrCodigo(String strCodigo) {
        this.strCodigo = strCodigo;
    }

    public String getDescricaoAjuste() {
        // Each call overwrites the field with a fresh lookup in the ControleRelatorioTabExternas
        // singleton, keyed by strCodigo. A value passed to setDescricaoAjuste is therefore
        // replaced, and setStrCodigo must be called first.
        descricaoAjuste = ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(strCodigo);
        return descricaoAjuste;
    }

    public void setDescricaoAjuste(String descricaoAjuste) {
        this.descricaoAjuste = descricaoAjuste;
    }

    public BigDecimal getTotalAjuste() {
        return totalAjuste;
    }

    public void setTotalAjuste(BigDecimal totalAjuste) {
        this.totalAjuste = totalAjuste;
    }   

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }    

}
