package br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidadoOperacaoCST;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesBlocoI;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas.TabelaCstI100;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource.DataSourceBlocoI;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.datasource.DataSourceConsolidadoOperacaoCST;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioConsolidacaoOperacoesCST extends ControleGerarRelatorioAbstrato {
    private IDaoConsolidadoOperacaoCST daoConsolidadoOperacaoCST;

    /**
     * Only buscarCNPJ uses this persistence; the report itself reads through the DAO.
     */
    protected IPersistencia persistenciaEscrituracao;
    /**
     * Keeps the last data source built so that fecharConexao can close its result set. A second
     * call to criarRelatorio replaces the reference without closing the earlier data source.
     */
    private DataSourceBlocoI dataSource;

    public ControleGerarRelatorioConsolidacaoOperacoesCST(PersistenciaEscrituracao persistencia,
            IPersistencia persistenciaEscrituracao) {
        // The DAO is fetched once, so every report built by this instance reads through the same
        // DAO.
        this.daoConsolidadoOperacaoCST = persistencia.getFabricaDAORelatorios()
                .getDaoConsolidadoOperacaoCST();
        this.persistenciaEscrituracao = persistenciaEscrituracao;
    }

    /**
     * The cnpj and cst arguments are passed unchanged to the data source, which applies them as
     * the report filter.
     */
    public IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape,
            String cnpj, String cst) throws ExcecaoBanco {
        // The data source is stored in the field rather than a local variable so that
        // fecharConexao can reach it after the caller has used the report.
        dataSource = new DataSourceConsolidadoOperacaoCST(daoConsolidadoOperacaoCST, cnpj, cst);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatorios.RELATORIO_CONSOLIDACAO_OPERACOES_CST
                .getRelatorio();
        JasperReport template = EnumRelatorios.TEMPLATE_BLOCO_I.getRelatorio();
        parametros.adicionarSubRelatorio("subReport", desenhoRelatorio);
        Relatorio rel = new Relatorio(dataSource, template, parametros);

        return rel;
    }

    public List<IItemDataSourceComValidade> buscarCST() throws ExcecaoAcessoPersistencia,
            ExcecaoLeituraTabelaExterna {
        // The same TabelaCstI100 list feeds the composition reports, so the CST codes offered here
        // match those.
        return TabelaCstI100.getSingleton().getListaItens();
    }

    /**
     * Reads the establishments from record "0140" through the BUSCAR_ESTABELECIMENTOS query, using
     * the separate persistence passed to the constructor.
     */
    public IIteradorRegistro buscarCNPJ(Escrituracao escrituracao) throws ExcecaoAcessoPersistencia {
        // The query receives null as its argument, and the escrituracao's descriptor must define
        // record "0140".
        return persistenciaEscrituracao.getRegistroDAO().executarPesquisa(
                escrituracao.getDescritor().getMetadadosRegistro("0140"),
                EnumQueriesBlocoI.BUSCAR_ESTABELECIMENTOS.getId(), null);

    }

    /**
     * Does nothing when no report has been built, since dataSource is then still null.
     */
    public void fecharConexao() {
        if (dataSource != null) {
            // Only the result set of the latest report is closed here.
            dataSource.fecharRs();
        }

    }
}
