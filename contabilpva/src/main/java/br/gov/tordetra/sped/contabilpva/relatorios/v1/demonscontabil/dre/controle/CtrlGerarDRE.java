/*
 * Builds the DRE report. The constructor takes the DRE DAO from the persistence's report DAO
 * factory and keeps the imported file entity in the inherited field. gerarRelatorioDRE delegates
 * to criarRelatorio, which builds a DataSourceDRE, fills the period on the header/footer
 * parameter, builds the parameters with the J150 subreport, and combines them with the portrait
 * template in a Relatorio.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDre;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.dre.datasource.DataSourceDRE;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDRE extends ControleGerarRelatorioAbstrato {

    protected IDaoDre daoDRE;

    public CtrlGerarDRE(PersistenciaEntidadeDeArquivoImportado persistencia, EntidadeDeArquivoImportado entidade) {
        this.daoDRE = persistencia.getFabricaDAORelatorios().getDaoDre();
        this.entidadeDeArquivoImportado = entidade;
    }

    public IRelatorio gerarRelatorioDRE(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // Unlike the balance sheet controller, the DAO is passed as its interface type with no
        // cast.
        DataSourceDRE dataSource = new DataSourceDRE(daoDRE, parametroPesquisa);
        // The search parameter must be a DemonsContabilREGJ005, or this cast fails; the period is
        // set before the header/footer parameter is passed to ParametrosRelatorio.
        parametroCabecalhoRodape.setPeriodoSelecionado((DemonsContabilREGJ005) parametroPesquisa);
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

        JasperReport desenhoRelatorio = getTemplatePortrait();

        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Same sequence as the balance sheet controller: default formatting, footer message, then the
     * J150 DRE subreport.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
        adicionarFormatacaoPadrao(parametros);
        adicionarMensagemRodapeRelatorios(parametros);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.DRE_J150);

        return parametros;
    }
}
