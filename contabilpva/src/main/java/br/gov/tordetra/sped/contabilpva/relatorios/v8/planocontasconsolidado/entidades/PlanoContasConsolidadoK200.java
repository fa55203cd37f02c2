/*
 * Holds one K200 row for the consolidated plan report, filled by the data source and read by the
 * report. Several getters format the stored raw values on each call. The nature code gets its
 * description from the TabelaNatureza singleton, the account type gets a label, the period is
 * built from the two K030 dates, and the SCP code is formatted as a CNPJ. The imprimeCabecalho
 * flag is set by the data source when the record has K210 children.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.entidades;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaNatureza;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import java.util.Date;

public class PlanoContasConsolidadoK200 {

    private String idK200;
    private String nomeEmpresarial;
    private String naturezaConta;
    private Date dtIniK030;
    private Date dtFinK030;
    private String tipoConta;
    private String nivelConta;
    private String codigoConta;
    private String codigoContaSuperior;
    private String nomeConta;
    private String detalheEmpresa;
    private String periodoConsolidacao;
    private String codScpFormatado;
    /**
     * Set to true by the data source when the DAO counts at least one K210 child for this idK200.
     */
    private boolean imprimeCabecalho = false;

    /**
     * @return the naturezaConta
     */
    public String getNaturezaConta() {
        // Falls back to the raw code when the table cannot be read or has no entry for it.
        // Otherwise it returns code and description joined by a hyphen.
        TabelaNatureza tab;
        try {
            tab = TabelaNatureza.obterUnicaInstancia();
        } catch (ExcecaoLeituraTabelaExterna e) {
            return naturezaConta;
        }
        // Lookup by the stored code. The item is cast to ItemDataSourceComValidade to reach
        // getCodigo() and getDescricao().
        ItemDataSourceComValidade item = (ItemDataSourceComValidade) tab.getItem(naturezaConta);
        if (item == null) {
            return naturezaConta;
        }
        return item.getCodigo() + "-" + item.getDescricao();
    }

    /**
     * @param naturezaConta the naturezaConta to set
     */
    public void setNaturezaConta(String naturezaConta) {
        this.naturezaConta = naturezaConta;
    }

    /**
     * @return the tipoConta
     */
    public String getTipoConta() {
        // tipoConta must be non-null, because a switch on a null String throws
        // NullPointerException. Upper-casing makes "s" map like "S". An unknown value such as "x"
        // comes back unchanged in its original case.
        switch (tipoConta.toUpperCase()) {
            case "S":
                return "S - Sintética";
            case "A":
                return "A - Analítica";
            default:
                return tipoConta;
        }
        
    }

    /**
     * @param tipoConta the tipoConta to set
     */
    public void setTipoConta(String tipoConta) {
        this.tipoConta = tipoConta;
    }

    /**
     * @return the nivelConta
     */
    public String getNivelConta() {
        return nivelConta;
    }

    /**
     * @param nivelConta the nivelConta to set
     */
    public void setNivelConta(String nivelConta) {
        this.nivelConta = nivelConta;
    }

    /**
     * @return the codigoConta
     */
    public String getCodigoConta() {
        return codigoConta;
    }

    /**
     * @param codigoConta the codigoConta to set
     */
    public void setCodigoConta(String codigoConta) {
        this.codigoConta = codigoConta;
    }

    /**
     * @return the codigoContaSuperior
     */
    public String getCodigoContaSuperior() {
        return codigoContaSuperior;
    }

    /**
     * @param codigoContaSuperior the codigoContaSuperior to set
     */
    public void setCodigoContaSuperior(String codigoContaSuperior) {
        this.codigoContaSuperior = codigoContaSuperior;
    }

    /**
     * @return the nomeConta
     */
    public String getNomeConta() {
        return nomeConta;
    }

    /**
     * @param nomeConta the nomeConta to set
     */
    public void setNomeConta(String nomeConta) {
        this.nomeConta = nomeConta;
    }

    public String getDetalheEmpresa() {
        return detalheEmpresa;
    }

    public void setDetalheEmpresa(String detalheEmpresa) {
        this.detalheEmpresa = detalheEmpresa;
    }

    public String getIdK200() {
        return idK200;
    }

    public void setIdK200(String idK200) {
        this.idK200 = idK200;
    }

    public Date getDtIniK030() {
        return dtIniK030;
    }

    public void setDtIniK030(Date dtIniK030) {
        this.dtIniK030 = dtIniK030;
    }

    public Date getDtFinK030() {
        return dtFinK030;
    }

    public void setDtFinK030(Date dtFinK030) {
        this.dtFinK030 = dtFinK030;
    }

    public String getPeriodoConsolidacao() {
        // Recomputed on every call from the two K030 dates, e.g. "<start> a <end>". Any value
        // stored through the setter is overwritten the next time this getter runs.
        this.periodoConsolidacao = Formatador.dateParaString(getDtIniK030())
                + " a " + Formatador.dateParaString(getDtFinK030());
        return periodoConsolidacao;
    }

    public void setPeriodoConsolidacao(String periodoConsolidado) {
        this.periodoConsolidacao = periodoConsolidado;
    }

    public String getNomeEmpresarial() {
        return nomeEmpresarial;
    }

    public void setNomeEmpresarial(String nomeEmpresarial) {
        this.nomeEmpresarial = nomeEmpresarial;
    }

    public String getCodScpFormatado() {
        // The field keeps the unformatted value and formatting is applied only on read.
        return Formatador.getCNPJFormatado(codScpFormatado);
    }

    public void setCodScpFormatado(String codScpFormatado) {
        this.codScpFormatado = codScpFormatado;
    }

    public boolean isImprimeCabecalho() {
        return imprimeCabecalho;
    }

    public void setImprimeCabecalho(boolean imprimeCabecalho) {
        this.imprimeCabecalho = imprimeCabecalho;
    }
}
