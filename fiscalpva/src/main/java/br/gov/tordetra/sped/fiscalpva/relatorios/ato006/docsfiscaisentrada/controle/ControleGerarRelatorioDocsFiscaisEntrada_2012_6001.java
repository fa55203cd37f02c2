/*
 * Builds the entry fiscal documents report for descriptor 6001 bookkeepings. The constructor takes
 * the entry-documents DAO from the Ato Cotepe 006 DAO factory and hands that same DAO to the
 * preparation controller. Each report request first runs that preparation. Then criarRelatorio
 * picks a detailed or a summary data source over the same DAO, sets an empty-report flag, and
 * combines the data source with the main Jasper layout and six subreports carried in the report
 * parameters.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.datasources.DSResumoDocEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.preparardados.ControlePrepararDocsFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaisentrada.datasources.DSPrincipalDocEntrada_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe responsável por controlar o processo de gerar o relatório de documentos fiscais de entrada.
 */
public class ControleGerarRelatorioDocsFiscaisEntrada_2012_6001 extends ControleGerarRelatorioAbstrato {

    private  ControlePrepararDocsFiscaisEntrada controlePreprararDocumentosFiscaisEntrada;
    private  IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
    /**
     * Used only when the summary data source is chosen; the detailed 6001 data source is built
     * without it.
     */
    protected DescritorEscrituracao descritor;

    public ControleGerarRelatorioDocsFiscaisEntrada_2012_6001(PersistenciaEscrituracaoFiscal persistencia, DescritorEscrituracao descritor) {
        daoDocumentosFiscaisEntrada = persistencia.getFabricaDAORelatoriosAtoCotepe006().getDAODocumentosFiscaisEntrada_2012_6001();
        controlePreprararDocumentosFiscaisEntrada = new ControlePrepararDocsFiscaisEntrada(daoDocumentosFiscaisEntrada);
        this.descritor = descritor;
    }

    /**
     * Prepara os dados e cria o relatório de documentos fiscais de entrada.
     *
     * @param parametroPesquisa
     *            parâmetros para pesquisar dados para o relatório.
     * @return Um objeto do tipo {@link IRelatorio} com o relatório criado com
     *         base nos parametros.
     */
    public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        // Preparation runs on every call, before any data source is created, so the data sources
        // read through the DAO only after the preparation controller has used it.
        controlePreprararDocumentosFiscaisEntrada.prepararDadosDocumentosFiscaisEntrada();
        return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
    }

    /**
     * Protected, so a subclass can override how the data source and parameters are assembled; the
     * query parameters decide between the detail and summary paths.
     */
    protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
        boolean semRegistro;

        DataSourceRelatorioObservable dataSource;
        // isExibirDetalheDocumentos selects the 6001 data source; otherwise the Ato 002 summary
        // data source is used, which also takes the descriptor. Each is cast back to its concrete
        // type only to read its per-period document count.
        if (parametroPesquisa.isExibirDetalheDocumentos()) {
        	dataSource = new DSPrincipalDocEntrada_6001(parametroPesquisa, daoDocumentosFiscaisEntrada);
            semRegistro = ((DSPrincipalDocEntrada_6001) dataSource).getQuantidadeDeDocumentosDeEntradaPorPeriodo() > 0;
        } else {
            dataSource = new DSResumoDocEntrada(parametroPesquisa, daoDocumentosFiscaisEntrada, descritor);
            semRegistro = ((DSResumoDocEntrada) dataSource).getQuantidadeDeDocumentosDeEntradaPorPeriodo() > 0;
        }
        ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
        // The negation turns the count check into the flag passed to the layout: a count of 0
        // makes the local false and puts true under "semRegistro", while a count of 3 puts false.
        parametros.getParametros().put("semRegistro", !semRegistro);
        // The same Ato Cotepe 002 main layout is used with either data source.
        JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA.getRelatorio();
        Relatorio relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);
        return relatorio;
    }

    /**
     * Configura os subrelatórios para serem inseridos no relatório principal de documentos fiscais de entrada.
     *
     * @return Os parâmetros com os subrelatórios configurados.
     */
    protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
        // A fresh parameters object is seeded with the header/footer data for each report, so the
        // subreports and the semRegistro flag added later do not carry over between calls.
        ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

        // Attaches the six Ato 002 subreports of the entry-documents layout to the parameters in
        // this order through the inherited helper; criarRelatorio later adds semRegistro to the
        // same map.
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_DCUMENTOS_ENTRADA);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_AJUSTES);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_ANALITICO);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_OBSERVACOES);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_AJUSTES);
        adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_TOTAIS);

        return parametros;
    }
}
