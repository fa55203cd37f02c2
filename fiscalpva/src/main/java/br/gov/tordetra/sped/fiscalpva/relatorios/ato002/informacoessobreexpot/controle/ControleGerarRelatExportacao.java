/*
 * Builds the export information report, whose rows come from the database rather than from
 * arguments. The constructor takes the export-records DAO from the persistence object's DAO
 * factory once. Each report request then creates a new data source over that DAO, builds
 * parameters from the header/footer data plus the 1105 sub-report layout, and wraps them with the
 * main export layout into a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoessobreexpot.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosInfoExportacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoessobreexpot.datasources.DataSourceInfoExportacao;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatExportacao extends ControleGerarRelatorioAbstrato {

    private IDaoRegistrosInfoExportacao daoRegistrosInfoExportacao;

    public ControleGerarRelatExportacao(PersistenciaEscrituracaoFiscal persistencia) {

        super();
        // Fetched once here and shared by every report this controller creates.
        this.daoRegistrosInfoExportacao = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDAORegistrosExportacao();
    }

    /**
     * Monta o relatório e retorna para ser exibido
     *
     * @return IRelatorio
     * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
     */
    public IRelatorio gerarRelatorioRegistrosInfoExportacao(ParametroCabecalhoRodape parametroCabecalhoRodape)
            throws ExcecaoBanco {

        return criarRelatorio(parametroCabecalhoRodape);
    }

    /**
     *
     * Gerencia o DAO para os relatórios, gera o DataSource e parametros
     *
     * @return IRelatorio
     * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
     */
    protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape)
            throws ExcecaoBanco {

        // Created anew on each call: a data source keeps its own result set and position and does
        // not restart once it is exhausted.
        DataSourceInfoExportacao dataSource = new DataSourceInfoExportacao(daoRegistrosInfoExportacao);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_INFORMACOESSOBREEXPORTACAO.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

        // Registers the 1105 sub-report layout among the parameters; each 1100 row carries a
        // DsSubInforExportReg1105 data source for it, and that data source supplies the 1110
        // layout by itself.
        adicionarSubRelatorioNosParametros(parametros,
                EnumRelatoriosAtoCotepe002.RELATORIO_SUBINFORMACOESSOBREEXPORTACAOREG_1105);

        return parametros;
    }
}
