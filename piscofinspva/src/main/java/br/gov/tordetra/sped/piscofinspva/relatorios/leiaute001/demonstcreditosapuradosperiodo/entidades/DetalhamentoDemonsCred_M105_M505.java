/*
 * Holds one detail row of the M105/M505 breakdown: a credit base nature code with its M105 and
 * M505 sums. Its description is looked up in TabelaBaseCalculoCredito by that code on each read.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.entidades;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaBaseCalculoCredito;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.math.BigDecimal;

public class DetalhamentoDemonsCred_M105_M505 {

    private String nat_bc_cred;
    /**
     * The default "." is never returned. getDescricao overwrites it on every call, unless an
     * unchecked exception propagates first.
     */
    private String descricao = ".";

    private BigDecimal soma_M105;
    private BigDecimal soma_M505;

    public String getNat_bc_cred() {
        return nat_bc_cred;
    }

    public void setNat_bc_cred(String nat_bc_cred) {
        this.nat_bc_cred = nat_bc_cred;
    }

    /**
     * A code missing from the table gives a fixed message without the code. A table access or read
     * failure gives the same message prefixed with the code, for example "NAT_BC_CRED: 01 - ..."
     * for code 01.
     */
    public String getDescricao() {
        try {

            IItemDataSourceComValidade item = TabelaBaseCalculoCredito.getSingleton().getItem(this.nat_bc_cred);
            if (item != null) {
                descricao = item.getDescricao();
            } else {
                descricao = "Descrição não encontrada na Tabela Base de Cálculo do Crédito";
            }
        } catch (ExcecaoAcessoPersistencia e) {
            e.printStackTrace();
            descricao = "NAT_BC_CRED: " + this.nat_bc_cred + " - Descrição não encontrada na Tabela Base de Cálculo do Crédito";
        } catch (ExcecaoLeituraTabelaExterna e) {
            e.printStackTrace();
            descricao = "NAT_BC_CRED: " + this.nat_bc_cred + " - Descrição não encontrada na Tabela Base de Cálculo do Crédito";
        }
        return descricao;
    }

    /**
     * A value set here is replaced at the next getDescricao call.
     */
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BigDecimal getSoma_M105() {
        return soma_M105;
    }

    public void setSoma_M105(BigDecimal soma_M105) {
        this.soma_M105 = soma_M105;
    }

    public BigDecimal getSoma_M505() {
        return soma_M505;
    }

    public void setSoma_M505(BigDecimal soma_M505) {
        this.soma_M505 = soma_M505;
    }

}
