package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.interfaces.IDaoCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.ApuracaoCiapRegG110;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.CorpoRelatorioApuracaoCiap;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.MovBemCompAtivoImob;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.RegG126;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.RegG130;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.ciap.entidades.RegG140;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data Module do Relatório de Crédito de ICMS do Ativo Permanente (CIAP).
 */
public class DMCiap {

    /**
     * DAO de acesso a dados
     */
    private IDaoCiap daoCiap;

    /**
     * Periodo de Apuração do Crédito de ICMS Ativo Permanente (CIAP)
     */
    private List<ApuracaoCiapRegG110> listaApuracaoCiap = null;

    /**
     * id do parâmetro
     */
    public static final String ID_PARAMETRO = "idParametro";

    /**
     * id do parâmetro de pesquisa
     */
    private String idParametro;

    /**
     * Construtor do Data Module.
     */
    public DMCiap(IDaoCiap dao, String parametro) throws ExcecaoBanco {
        // The DAO must be set before getListaApuracaoCiap runs, since that query uses it together
        // with idParametro.
        this.daoCiap = dao;
        setIdParametro(parametro);
        // Loads the G110 list eagerly so that existePeriodoApurCiap and getListaCorpoRelatorioCiap
        // can read listaApuracaoCiap without a null check.
        getListaApuracaoCiap();
    }

    /**
     * @return String idParametro
     */
    public String getIdParametro() {
        return idParametro;
    }

    /**
     * @param parametro
     */
    public void setIdParametro(String parametro) {
        this.idParametro = parametro;
    }

    /**
     * @return List<ApuracaoCiapRegG110>
     */
    private List<ApuracaoCiapRegG110> getListaApuracaoCiap() throws ExcecaoBanco {
        // The list is loaded once; later calls return the cached result even if the underlying
        // data has changed.
        if (this.listaApuracaoCiap == null) {
            this.listaApuracaoCiap = new ArrayList<ApuracaoCiapRegG110>();
            try {
                // The result of CustomResultSet replaces the empty list assigned just above, so
                // that empty list is what remains only if the call throws.
                this.listaApuracaoCiap = CustomResultSet.getListDomainEnt(new ApuracaoCiapRegG110(), this.daoCiap.registroFiscaisCiapRegG110(this.idParametro));
            } catch (SQLException e) {
                // SQLException is wrapped so callers deal with a single database exception type.
                throw new ExcecaoBanco(e);
            }
        }
        return this.listaApuracaoCiap;
    }

    /**
     * Verifica se existe registro na tabela.
     * 
     * @return boolean
     */
    public boolean existePeriodoApurCiap() {
        // Relies on the constructor having loaded the list; an empty result gives false, which
        // drives the "no records" output.
        return this.listaApuracaoCiap.size() > 0;
    }

    /**
     * Popula a lista do corpo do relatório
     * 
     * @return List<CorpoRelatorioApuracaoCiap>
     * @throws ExcecaoBanco
     */
    public List<CorpoRelatorioApuracaoCiap> getListaCorpoRelatorioCiap() throws ExcecaoBanco {
        List<CorpoRelatorioApuracaoCiap> listaCorpoRelatorio = new ArrayList<CorpoRelatorioApuracaoCiap>();

        // Only the first G110 row is used for the whole body, so this must only be called when
        // existePeriodoApurCiap is true, otherwise get(0) throws IndexOutOfBoundsException.
        String dataApuracao = "PERÍODO DE APURAÇÃO: " + Formatador.dateParaString(this.listaApuracaoCiap.get(0).getDT_INI()) + " a "
                + Formatador.dateParaString(this.listaApuracaoCiap.get(0).getDT_FIN());

        // Each entry becomes one line of the body sub-report, in this order, and every line
        // repeats the same period label.
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoCiap("Saldo inicial de ICMS do CIAP", this.listaApuracaoCiap.get(0).getSALDO_IN_ICMS(), dataApuracao));
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoCiap("Somatório das parcelas de ICMS passível de apropriação de cada bem", this.listaApuracaoCiap.get(0).getSOM_PARC(), dataApuracao));
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoCiap("Somatório das saídas tributadas e saídas para exportação", this.listaApuracaoCiap.get(0).getVL_TRIB_EXP(), dataApuracao));
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoCiap("Valor total das saídas", this.listaApuracaoCiap.get(0).getVL_TOTAL(), dataApuracao));
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoCiap("Índice de participação percentual das saídas tributadas e exportação no valor total das saídas", this.listaApuracaoCiap.get(0).getIND_PER_SAI(), dataApuracao));
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoCiap("Valor do crédito de ICMS sobre Ativo Imobilizado do período a ser apropriado na apuração do ICMS", this.listaApuracaoCiap.get(0).getICMS_APROP(), dataApuracao));
        listaCorpoRelatorio.add(new CorpoRelatorioApuracaoCiap("Valor de outros créditos de ICMS a ser apropriado na apuração do ICMS", this.listaApuracaoCiap.get(0).getSOM_ICMS_OC(), dataApuracao));

        return listaCorpoRelatorio;
    }

    // Sub-Relatorio Movimentação do Bem do Ativo Permanente no período (REG_G125)

    /**
     * retorna um lista do registro G125
     * 
     * @return List<MovBemCompAtivoImob>
     * @throws SQLException
     * @throws ExcecaoBanco
     */
    public List<MovBemCompAtivoImob> getlistaMovBemCompAtivoImob() throws SQLException, ExcecaoBanco {
        // No caching here: each call runs the G125 query again, and both the G125 data source and
        // InnerCazzDSCiapRegG125 call it.
        return CustomResultSet.getListDomainEnt(new MovBemCompAtivoImob(), this.daoCiap.movimentacaoBemComponenteAtivoRegG125(this.getIdParametro()));
    }

    // Sub-Relatório Outros Créditos de ICMS sobre Ativo Imobilizado (REG_G126)

    /**
     * retorna um lista do registro G126
     * 
     * @return List<RegG126>
     * @throws SQLException
     * @throws ExcecaoBanco
     */
    public List<RegG126> getlistaRegG126(String idRegG125) throws SQLException, ExcecaoBanco {
        // Takes the ID of a G125 row, so the G126 rows are always those of a single asset
        // movement.
        return CustomResultSet.getListDomainEnt(new RegG126(), this.daoCiap.obterOutrosCreditosIcmsSobreAtivoImobilizadoRegG126(idRegG125));
    }

    // Sub-Relatório ID dos documentos Fiscais (REG_G130)

    /**
     * retorna um lista do registro G130
     * 
     * @return List<RegG130>
     * @throws SQLException
     * @throws ExcecaoBanco
     */
    public List<RegG130> getlistaIdDocFiscaisRegG130(String idRegG125) throws SQLException, ExcecaoBanco {
        return CustomResultSet.getListDomainEnt(new RegG130(), this.daoCiap.obterIdDocFiscaisRegG130(idRegG125));
    }

    // Sub-Relatório Identificação dos Itens do Documento Fiscal (REG_G140)

    /**
     * retorna um lista do registro G140
     * 
     * @return List<RegG140>
     * @throws SQLException
     * @throws ExcecaoBanco
     */
    public List<RegG140> getlistaRegG140(String idRegG130) throws SQLException, ExcecaoBanco {
        // Takes the ID of a G130 row, not of a G125 row.
        return CustomResultSet.getListDomainEnt(new RegG140(), this.daoCiap.obterRegG140(idRegG130));
    }

    /**
     * @param identificadorQuery
     * @return ProvedorDeParametrosDoXml
     * @throws ExcecaoBanco
     */
    public ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String identificadorQuery) throws ExcecaoBanco {
        ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
        // The query parameters always carry the current idParametro, so queries built from this
        // provider are bound to this report's search.
        provedor.adicionarParametro(ID_PARAMETRO, getIdParametro());
        provedor.adicionarParametro(DaoRegistrosFiscaisApuracao.IDENTIFICADORQUERY, identificadorQuery);
        return provedor;
    }

}
