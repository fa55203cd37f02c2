/*
 * Builds the ICMS convênio report. The constructor takes the convênio DAO from the persistence's
 * report DAO factory, and gerarRelatorioConvenioIcms hands straight to criarRelatorio. That method
 * creates the main data source, whose constructor already queries the document count. It then sets
 * the detail and empty-period flags, registers two subreports and wraps the data source, the
 * compiled design and the parameters in a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.convenio.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConvenioIcms;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.convenio.datasource._DataSourceConvenio;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioConvenio extends ControleGerarRelatorioAbstrato {

    private IDaoConvenioIcms daoConvenioIcms;

    public ControleGerarRelatorioConvenio(PersistenciaEscrituracaoFiscal persistencia) {
        daoConvenioIcms = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDAOConvenioIcms();
    }

    /**
     * Retorna o relatório do convênio ICMS.
     * 
     * @param parametroPesquisa
     *            parâmetros de pesquisa do período
     * @param parametroCabecalhoRodape
     *            dados de cabeçalho e rodapé
     * @throws ExcecaoBanco
     */
    public IRelatorio gerarRelatorioConvenioIcms(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

        // The detail flag is passed as the data source's third argument. When it is false, that
        // data source yields a single row holding only the totals sub-data-source; when it is
        // true, it walks the documents.
        _DataSourceConvenio dataSource = new _DataSourceConvenio(parametroPesquisa, daoConvenioIcms, parametroPesquisa.isExibirDetalheDocumentos());

        // The local is true when there are documents and the parameter stores its negation, so a
        // count of 0 gives semRegistro = true and a count of 5 gives false.
        boolean semRegistro = dataSource.getQuantidadeDeDocumentosDeSaidaPorPeriodo() > 0;
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        parametros.getParametros().put("exibirDetalheDocumentos", parametroPesquisa.isExibirDetalheDocumentos());
        parametros.getParametros().put("semRegistro", !semRegistro);

        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_CONVENIO_ICMS.getRelatorio();

        return new Relatorio(dataSource, desenhoRelatorio, parametros);
    }

    /**
     * Starts from the header and footer data and adds the documents and totals subreport designs
     * through the base class helper.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_CONVENIO_ICMS_SUBREPORT_DCUMENTOS);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_CONVENIO_ICMS_SUBREPORT_RESUMO_TOTAIS);

        return parametros;
    }

}
