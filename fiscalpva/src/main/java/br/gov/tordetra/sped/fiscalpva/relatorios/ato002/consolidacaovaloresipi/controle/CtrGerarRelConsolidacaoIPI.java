package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.consolidacaovaloresipi.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConsolidacaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.consolidacaovaloresipi.datasources.DSConsolidacaoIPI;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Relatório de Consolidação de Valores Contábeis e Fiscais Relacionados a IPI.
 */
public class CtrGerarRelConsolidacaoIPI extends ControleGerarRelatorioAbstrato {

    private IDaoConsolidacaoIPI daoConsolidacao;

    /**
     * The DAO is fetched once here and reused by every report this controller builds.
     */
    public CtrGerarRelConsolidacaoIPI(PersistenciaEscrituracaoFiscal persistencia) {
        daoConsolidacao = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoConsolidacaoIPI();
    }

    /**
     * Método de acesso publico ao método de delegação de geração do relatório.
     */

    public IRelatorio gerarRelatorioRegistroConsolidacaoValorIPI(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    /**
     * Método concreto que determina a forma de construção do relatório de
     * Consolidacao de Valores Contábeis e Fiscais Relacionados a IPI.
     *
     * @return Uma instância de Relatório na forma exigida para geração do
     *         relatório sobre o período em questão.
     * @see IRelatorio
     */
    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        daoConsolidacao.setIdE500periodoApuracao(parametroPesquisa.getID());
        daoConsolidacao.setLabelPeriodo(parametroPesquisa.getLabel());
        DSConsolidacaoIPI dataSource = new DSConsolidacaoIPI(daoConsolidacao);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_CONSOLIDACAO_DOS_VALORES_IPI.getRelatorio();
        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Builds the parameters only from the header and footer data; this report adds no subreport.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        return parametros;
    }

}
