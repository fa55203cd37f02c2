/*
 * Builds the monthly balancete report. criarRelatorio pairs a DataSourceBalanceteMensal over the
 * monthly DAO with the main BM Jasper template and a parameter set, then wraps them in a
 * Relatorio. getParametrosRelatorio adds default formatting and attaches the BALANCETE_MENSAL
 * subreport. It also fills the header's competence and generation timestamp on the
 * ParametroCabecalhoRodape passed in. The search parameter must be a
 * ParametroPesquisaLivrosBalancete, since it is cast without a check.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetemensal.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteMensal;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetemensal.datasource.DataSourceBalanceteMensal;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import java.util.Date;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Class Controle do Balancete mensal
 */
public class CtrlGerarBalanceteMensal extends ControleGerarRelatorioAbstrato {

  /**
   * Obtained once from the report DAO factory and reused for every report this controller builds.
   * It must also be a DaoSpedContabilGenericoAbstrato, because criarRelatorio casts it to that
   * type.
   */
  private IDaoBalanceteMensal daoBalanceteMensal;

  public CtrlGerarBalanceteMensal(PersistenciaEntidadeDeArquivoImportado persistencia) {
    daoBalanceteMensal = persistencia.getFabricaDAORelatorios().getDaoBalanceteMensal();
  }

  /**
   * Public entry point that delegates straight to criarRelatorio.
   */
  public IRelatorio gerarRelatorioBalanceteMensal (
      IParametroPesquisa parametroPesquisa,ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

    return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);

  }

  @Override
  protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa,ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
    
    // The data source starts without a result set; the query runs only when the report asks for
    // the DataSourceMainReport field.
    DataSourceBalanceteMensal dataSource = new DataSourceBalanceteMensal((DaoSpedContabilGenericoAbstrato) daoBalanceteMensal,parametroPesquisa);
    ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape, parametroPesquisa);
    JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_BM.getRelatorio();
    Relatorio relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);

        /*
          Fechando o resultset do data source depois de montado o relatório.
         */
    dataSource.fecharRS();
    return relatorio;
  }


  @Override
  protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape,
                                                       IParametroPesquisa parametroPesquisa) {
    ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

    // Adicionando atributos de formatação.
    adicionarFormatacaoPadrao(parametros);

    // Adiciona relatorio anexado.
    adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.BALANCETE_MENSAL);

    Date data = ((ParametroPesquisaLivrosBalancete)parametroPesquisa).getDataParametro();
    // substring(3) drops the first three characters of the formatted date, which in a day-first
    // format are the two-digit day and its separator.
    parametroCabecalhoRodape.setCompetencia(Formatador.dateParaString(data).substring(3));//substring 3, pq eu só exibo mês/ano no cabeçalho
    // The period field gets the current date and time, the moment of generation, not the searched
    // period.
    parametroCabecalhoRodape.setPeriodoSelecionado(Formatador.dataHoraParaStringComBarras(new java.util.Date()));

    return parametros;
  }

  public IDaoBalanceteMensal getDaoBalanceteMensal() {
    return daoBalanceteMensal;
  }
}
