/*
 * Report row for the ajustes demonstration that keeps its own document and adjustment fields and
 * overrides the matching inherited accessors to read and write them. Only getDescricaoAjuste adds
 * logic: it resolves the adjustment code through the shared external tables controller and appends
 * the free-text complement.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

/**
 * Classe responsavel por representar as informações do Demonstrativo de Ajustes para o relatorio 
 *
 */
public class ValoresDemonstrativoAjustes extends  br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes {

    /**
     * The setters below store values only in these fields and never call the parent's setters, so
     * the parent's state stays untouched.
     */
    private String numeroDoc;

    private String serie;

    private String situacao;

    private String dataEmissao;

    private String valorICMS;

    private String codigoAjuste;

    private String valorAjuste;

    private String descricaoAjuste;

    public ValoresDemonstrativoAjustes() {
		super();
	}

	@Override
	public String getValorICMS() {
        return valorICMS;
    }

    @Override
    public void setValorICMS(String valorICMS) {
        this.valorICMS = valorICMS;
    }

    @Override
    public String getNumeroDoc() {
        return numeroDoc;
    }

    @Override
    public void setNumeroDoc(String numeroDoc) {
        this.numeroDoc = numeroDoc;
    }

    @Override
    public String getSituacao() {
        return situacao;
    }

    @Override
    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    @Override
    public String getDescricaoAjuste() {
        // Looks up the apuration adjustment description for the code; a null result becomes an
        // empty string, so the concatenation below never prints null.
        String desc = ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAjApuracao(getCodigoAjuste());
        desc = (desc == null)  ? "" : desc;
        // Appends the complement after one space when it is present. For example, lookup T and
        // complement C give T C; with no lookup result the text starts with the space.
        return (descricaoAjuste != null)  ? desc + " " + descricaoAjuste  : desc;
    }

    @Override
    public void setDescricaoAjuste(String descricaoAjuste) {
        this.descricaoAjuste = descricaoAjuste;
    }

    @Override
    public String getCodigoAjuste() {
        return codigoAjuste;
    }

    @Override
    public void setCodigoAjuste(String codigoAjuste) {
        this.codigoAjuste = codigoAjuste;
    }

    @Override
    public String getDataEmissao() {
        return dataEmissao;
    }

    @Override
    public void setDataEmissao(String dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    @Override
    public String getSerie() {
        return serie;
    }

    @Override
    public void setSerie(String serie) {
        this.serie = serie;
    }

    @Override
    public String getValorAjuste() {
        return valorAjuste;
    }

    @Override
    public void setValorAjuste(String valorAjuste) {
        this.valorAjuste = valorAjuste;
    }

}
