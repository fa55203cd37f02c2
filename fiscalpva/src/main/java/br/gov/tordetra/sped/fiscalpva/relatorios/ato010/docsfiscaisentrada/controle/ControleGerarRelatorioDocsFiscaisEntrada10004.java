/*
 * Builds the incoming fiscal documents report for a bookkeeping file. The constructor fetches one
 * DAO from the persistence factory. Each call to the public entry method goes through
 * criarRelatorio. That method picks a detailed or summary data source, reads its document count,
 * and pairs it with the fixed report design and a parameter set. The parameter set holds six
 * sub-reports and an empty-report flag.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.controle;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.docsfiscaisentrada.datasources.DSPrincipalDocEntrada_10004;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatorioDocsFiscaisEntrada10004 extends ControleGerarRelatorioAbstrato {

  /**
   * Fetched once in the constructor and handed to whichever data source criarRelatorio builds, so
   * every report from this instance reads through the same DAO.
   */
  private IDaoDocumentosFiscaisEntrada daoDocumentosFiscaisEntrada;
  /**
   * Passed unchanged to both data source kinds; being protected, it is also visible to subclasses.
   */
  protected DescritorEscrituracao descritor;
  
  public ControleGerarRelatorioDocsFiscaisEntrada10004(PersistenciaEscrituracaoFiscal persistencia, DescritorEscrituracao
      descritor) {
    super();
    daoDocumentosFiscaisEntrada = persistencia.getFabricaDAORelatoriosAtoCotepe006()
        .getDAODocumentosFiscaisEntrada_2012_6001();
    this.descritor = descritor;      
  }

  /**
   * Only delegates, so a subclass that overrides criarRelatorio changes what this method returns.
   */
  public IRelatorio gerarRelatorioDocumentosFiscaisEntrada(ParametroPesquisa parametroPesquisa,
      ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
    return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
  }

  /**
   * Both branches use the same report design; only the data source differs, chosen by the search
   * parameter's detail flag.
   */
  protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa,
      ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
    DataSourceRelatorioObservable dataSource;
    boolean semRegistro;
    if (parametroPesquisa.isExibirDetalheDocumentos()) {
      dataSource = new DSPrincipalDocEntrada_10004(parametroPesquisa, daoDocumentosFiscaisEntrada, descritor);
      // The cast targets the class constructed on the line above, so it cannot fail; the local
      // becomes true when the period has at least one document.
      semRegistro = ((DSPrincipalDocEntrada_10004) dataSource).getQuantidadeDeDocumentosDeEntradaPorPeriodo() > 0;
    } else {
      dataSource = new DSResumoDocEntrada(parametroPesquisa, daoDocumentosFiscaisEntrada, descritor);
      semRegistro = ((DSResumoDocEntrada) dataSource).getQuantidadeDeDocumentosDeEntradaPorPeriodo() > 0;
    }
    ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
    // The flag is stored negated: a count of 0 makes the local false and the parameter true, while
    // a count of 3 makes the parameter false.
    parametros.getParametros().put("semRegistro", !semRegistro);
    JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA.getRelatorio();
    Relatorio relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);
    return relatorio;
  }

  /**
   * Starts from the header/footer values and adds six sub-report entries through the inherited
   * helper, one call per enum constant, in this order.
   */
  protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
    ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_DCUMENTOS_ENTRADA);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_AJUSTES);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_ANALITICO);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_OBSERVACOES);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_AJUSTES);
    adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.RELATORIO_DOCUMENTOS_FISCAIS_ENTRADA_SUBREPORT_RESUMO_TOTAIS);
    return parametros;
  }
}
