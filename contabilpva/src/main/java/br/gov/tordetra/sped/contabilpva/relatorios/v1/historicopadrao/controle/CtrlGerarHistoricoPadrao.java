/*
 * Builds the standard history report (I075). The constructor takes the matching DAO from the
 * persistence's report DAO factory. Unlike the diary report, no search parameter is involved.
 * criarRelatorio wraps the DAO in a DataSourceHistoricoPadrao, builds parameters with default
 * formatting and the HISTORICO_PADRAO_I075 subreport, and returns a Relatorio using the landscape
 * main template.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.historicopadrao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoHistoricoPadrao;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.historicopadrao.datasource.DataSourceHistoricoPadrao;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarHistoricoPadrao extends ControleGerarRelatorioAbstrato {

	private IDaoHistoricoPadrao daoHistoricoPadrao;

	public CtrlGerarHistoricoPadrao(PersistenciaEntidadeDeArquivoImportado persistencia) {
		// Fetched once per controller. Every report built later shares this DAO instance.
		daoHistoricoPadrao = persistencia.getFabricaDAORelatorios().getDaoHistoricoPadrao();
	}

	/**
	 * Public entry point. It only delegates, so a subclass overriding criarRelatorio changes what
	 * this returns.
	 */
	public IRelatorio gerarRelatorioHistoricoPadrao(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// No query runs here. The data source reads the database only when the report later asks
		// for its DataSourceMainReport field.
		DataSourceHistoricoPadrao dataSource = new DataSourceHistoricoPadrao(daoHistoricoPadrao);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * The subreport added here is HISTORICO_PADRAO_I075, and it is added after the default
	 * formatting.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.HISTORICO_PADRAO_I075);
		return parametros;
	}

}
