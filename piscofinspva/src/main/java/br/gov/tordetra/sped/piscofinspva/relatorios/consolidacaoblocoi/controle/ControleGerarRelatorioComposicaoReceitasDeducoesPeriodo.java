package br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoReceitasDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBlocoI;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaCstI100;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource.DataSourceBlocoI;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource.DataSourceComposicaoDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource.DataSourceComposicaoReceitasPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource.DataSourceConsolidacaoDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource.DataSourceConsolidacaoReceitasPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo extends
        ControleGerarRelatorioAbstrato {
    /**
     * DAO for the I200 record, fetched once in the constructor and shared by the four I200 report
     * methods; it is also the data source's connection to the database.
     */
    private IDaoReceitasDeducoesPeriodo daoI200;
    /**
     * DAO for the I300 record, built the same way and passed to the same data source classes as
     * daoI200, so only the DAO and the design differ between the I200 and I300 variants.
     */
    private IDaoReceitasDeducoesPeriodo daoI300;
    /**
     * Persistence handle kept apart from the DAO factory and used only by buscarCNPJ to run the
     * establishment query; it is protected so subclasses can reach it.
     */
    protected IPersistencia persistenciaEscrituracao;
    /**
     * The data source of the last report created, or null until a report method runs;
     * fecharConexao closes only this one, and each report method replaces it.
     */
    private DataSourceBlocoI dataSource;

    /**
     * The first argument serves only to reach the report DAO factory, and both DAOs are fetched
     * eagerly here. The second argument is stored for later searches, so a null second argument
     * fails only when buscarCNPJ runs.
     */
    public ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(
            PersistenciaEscrituracao persistencia, IPersistencia persistenciaEscrituracao) {
        this.daoI200 = persistencia.getFabricaDAORelatorios()
        .getDaoComposicaoReceitasDeducoesPeriodoI200();
        this.daoI300 = persistencia.getFabricaDAORelatorios()
        .getDaoComposicaoReceitasDeducoesPeriodoI300();
        this.persistenciaEscrituracao = persistenciaEscrituracao;
    }

    /**
     * Método responsável por criar relatório de composição de receitas no
     * bloco I200.
     *
     * @param parametroCabecalhoRodape
     * @param cnpj
     * @param cst
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioReceitasI200(
            ParametroCabecalhoRodape parametroCabecalhoRodape, String cnpj, String cst)
            throws ExcecaoBanco {
        // The composition data source receives cnpj and cst unchanged and filters by them, unlike
        // the consolidation variants, which take only the DAO.
        dataSource = new DataSourceComposicaoReceitasPeriodo(this.daoI200, cnpj, cst);
        // getParametrosRelatorio comes from ControleGerarRelatorioAbstrato and turns the header
        // and footer data into the parameter set; this instance is then extended with the
        // sub-report below.
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_COMPOSICAO_RECEITAS_DEDUCOES_PERIODO_I200
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        // The data source is passed to the outer template, not to the design; the field still
        // references it so that fecharConexao can release it later.
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Método responsável por criar relatório de composição de deduções no
     * bloco I200.
     *
     * @param parametroCabecalhoRodape
     * @param cnpj
     * @param cst
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioDeducoesI200(
            ParametroCabecalhoRodape parametroCabecalhoRodape, String cnpj, String cst)
            throws ExcecaoBanco {
        // This reuses the I200 composition design from the revenue report, and only the data
        // source class selects deductions instead of revenues.
        dataSource = new DataSourceComposicaoDeducoesPeriodo(this.daoI200, cnpj, cst);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_COMPOSICAO_RECEITAS_DEDUCOES_PERIODO_I200
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Método responsável por criar relatório de consolidação de deduções no
     * bloco I200.
     *
     * @param parametroCabecalhoRodape
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioConsolidacaoDeducoesI200(
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // The consolidation data source takes no cnpj or cst, so it covers the whole period for
        // the I200 DAO.
        dataSource = new DataSourceConsolidacaoDeducoesPeriodo(this.daoI200);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // This is the consolidation design, which is shared by the deduction and revenue
        // consolidation reports of I200.
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_CONSOLIDACAO_RECEITAS_DEDUCOES_PERIODO_I200
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Método responsável por criar relatório de consolidação de receitas no
     * bloco I200.
     *
     * @param parametroCabecalhoRodape
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioConsolidacaoReceitasI200(
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // This is the same flow as the deduction consolidation, but with the revenue data source
        // over daoI200.
        dataSource = new DataSourceConsolidacaoReceitasPeriodo(this.daoI200);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_CONSOLIDACAO_RECEITAS_DEDUCOES_PERIODO_I200
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Método responsável por criar relatório de composição de receitas no
     * bloco I300.
     *
     * @param parametroCabecalhoRodape
     * @param cnpj
     * @param cst
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioReceitasI300(
            ParametroCabecalhoRodape parametroCabecalhoRodape, String cnpj, String cst)
            throws ExcecaoBanco {
        // This is the I300 counterpart of criarRelatorioReceitasI200: the DAO and the design
        // switch to I300, while the template and the sub-report name stay the same.
        dataSource = new DataSourceComposicaoReceitasPeriodo(this.daoI300, cnpj, cst);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_COMPOSICAO_RECEITAS_DEDUCOES_PERIODO_I300
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Método responsável por criar relatório de composição de deduções no
     * bloco I300.
     *
     * @param parametroCabecalhoRodape
     * @param cnpj
     * @param cst
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioDeducoesI300(
            ParametroCabecalhoRodape parametroCabecalhoRodape, String cnpj, String cst)
            throws ExcecaoBanco {
        // The deductions for I300 use the same I300 composition design as the revenues, with
        // daoI300 and the given cnpj and cst filters.
        dataSource = new DataSourceComposicaoDeducoesPeriodo(this.daoI300, cnpj, cst);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_COMPOSICAO_RECEITAS_DEDUCOES_PERIODO_I300
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Método responsável por criar relatório de consolidação de receitas no
     * bloco I300.
     *
     * @param parametroCabecalhoRodape
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioConsolidacaoReceitasI300(
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // This consolidates I300 revenues without filters and shares its design with the deduction
        // consolidation of I300.
        dataSource = new DataSourceConsolidacaoReceitasPeriodo(this.daoI300);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_CONSOLIDACAO_RECEITAS_DEDUCOES_PERIODO_I300
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Método responsável por criar relatório de consolidação de deduções no
     * bloco I300.
     *
     * @param parametroCabecalhoRodape
     * @return
     * @throws ExcecaoBanco
     */
    public IRelatorio criarRelatorioConsolidacaoDeducoesI300(
            ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // This consolidates I300 deductions, the last of the eight report variants, each of which
        // leaves its data source in the shared field.
        dataSource = new DataSourceConsolidacaoDeducoesPeriodo(this.daoI300);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_CONSOLIDACAO_RECEITAS_DEDUCOES_PERIODO_I300
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    /**
     * Provides the CST choices for the composition reports' cst filter, taken from the
     * TabelaCstI100 singleton; failures while reading the external table propagate to the caller
     * as ExcecaoLeituraTabelaExterna.
     */
    public List<IItemDataSourceComValidade> buscarCST() throws ExcecaoAcessoPersistencia,
            ExcecaoLeituraTabelaExterna {
        return TabelaCstI100.getSingleton().getListaItens();
    }

    public IIteradorRegistro buscarCNPJ(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
        // Runs the BUSCAR_ESTABELECIMENTOS query against the metadata of record 0140 from the
        // bookkeeping's descriptor. The result is returned as an iterator rather than a list, so
        // the caller walks the establishments whose CNPJ feeds the cnpj filter.
        return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(
                escrituracao.getDescritor().getMetadadosRegistro("0140"),
                EnumQueriesBlocoI.BUSCAR_ESTABELECIMENTOS.getId(), null);

    }

    public void fecharConexao() {
        // This guard lets fecharConexao run before any report has been created; afterwards it
        // closes only the result set of the data source created last.
        if (dataSource != null) {
            dataSource.fecharRs();
        }

    }
}
