/*
 * Builds the outgoing fiscal documents report for a bookkeeping file, with the same flow as the
 * incoming one. The constructor takes a DAO for outgoing records from the persistence factory.
 * criarRelatorio picks either DSPrincipalDocSaida_6001 or the summary source, depending on the
 * detail flag. It reads the period's document count, then wraps the source, the outgoing report
 * design and a parameter set with six sub-reports and an empty-report flag in a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaissaida.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaissaida.datasources.DSResumoDocSaida;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.docsfiscaissaida.datasources.DSPrincipalDocSaida_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Controle para geração de relatório de Documentos Fiscais de Saída.
 */

public class ControleGerarRelatorioDocsFiscaisSaida10004 extends ControleGerarRelatorioAbstrato {

  /**
   * Fetched once at construction and shared by every report this instance creates, whichever data
   * source is chosen.
   */
  private IDaoDocumentosFiscaisSaida daoDocumentosFiscaisSaida;
  /**
   * Given to the data source together with the search parameters, never read directly here.
   */
  protected DescritorEscrituracao descritor;
  
  public ControleGerarRelatorioDocsFiscaisSaida10004(PersistenciaEscrituracaoFiscal persistencia, DescritorEscrituracao
      descritor) {
    super();
    daoDocumentosFiscaisSaida = persistencia.getFabricaDAORelatoriosAtoCotepe006()
        .getDaoRegistrosFiscaisSaida_2012_6001();
    this.descritor = descritor;
  }

  /**
   * Public entry point that simply forwards to criarRelatorio, so overriding that method alters
   * this one's result.
   */
  public IRelatorio gerarRelatorioDocumentosFiscaisSaida(ParametroPesquisa parametroPesquisa,
      ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
    return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
  }

  /**
   * The detail flag of the search parameter decides between the detailed and summary data source;
   * the report design is the same for both.
   */
  protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
      ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
    DataSourceRelatorioObservable dataSource;
    boolean semRegistro;
    if (parametroPesquisa.isExibirDetalheDocumentos()) {
      dataSource = new DSPrincipalDocSaida_6001(parametroPesquisa, daoDocumentosFiscaisSaida, descritor);
      // Casting to the just-built class is always valid; the local is true only if the count is
      // above zero.
      semRegistro = ((DSPrincipalDocSaida_6001) dataSource).getQuantidadeDeDocumentosDeSaidaPorPeriodo() > 0;
    } else {
      dataSource = new DSResumoDocSaida(parametroPesquisa, daoDocumentosFiscaisSaida, descritor);
      semRegistro = ((DSResumoDocSaida) dataSource).getQuantidadeDeDocumentosDeSaidaPorPeriodo() > 0;
    }
    ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
    // Stored inverted, so the parameter is true for an empty period: a count of 0 gives true, a
    // count of 5 gives false.
    parametros.getParametros().put("semRegistro", !semRegistro);
    JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA.getRelatorio();
    Relatorio relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);
    return relatorio;
  }

  /**
   * Builds the parameter set from the header/footer data, then registers six outgoing-document
   * sub-reports one by one through the inherited helper.
   */
  protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
    ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_DCUMENTOS_SAIDA);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_AJUSTES);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_ANALITICO);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_OBSERVACOES);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_AJUSTES);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_SAIDA_SUBREPORT_RESUMO_TOTAIS);
    return parametros;
  }
}
