/*
 * Builds the DPLA report for one imported file, following the same steps as the DMPL controller.
 * The constructor takes the DPLA DAO from the V2 factory. Each call loads the J210 aggregation
 * list into a new DynamicReportDpla, reads its layout and J215 query, runs that query through the
 * DAO and wraps the rows in a DataSourceDPLA. The header period and footer data become the report
 * parameters, and all three parts are returned as a Relatorio.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dpla.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDPLA;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dpla.datasource.DataSourceDPLA;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport.DynamicReportDpla;

import java.sql.ResultSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDPLA extends ControleGerarRelatorioAbstrato {

	protected IDaoDPLA daoDpla;

	protected DynamicReportDpla dynamicReport;

	public CtrlGerarDPLA( PersistenciaEntidadeDeArquivoImportado persistencia,
			                         EntidadeDeArquivoImportado entidade)  {

		daoDpla = persistencia.getFabricaDAORelatoriosV2().getDaoDPLA();
		
		entidadeDeArquivoImportado = entidade;
	}

	/**
	 * Public entry point that delegates to criarRelatorio and, unlike the DMPL version, declares
	 * no IOException.
	 */
	public IRelatorio gerarRelatorioDMPL(IParametroPesquisa parametroPesquisa, 
			                                 ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco, JRException {
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(	IParametroPesquisa parametroPesquisa, 
					                                              ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco, JRException {
		// Obtained through an overridable factory method and stored in a field, so each call
		// replaces the previous dynamic report.
		dynamicReport = getDynamicReportDpla();
		// The loading happens on the same instance whose layout and J215 query are read next.
		dynamicReport.carregarListCodAglutContasPLRegJ210(daoDpla, parametroPesquisa);
		JasperReport desenhoRelatorio = dynamicReport.obterDesenhoRelatorio();
		
		ResultSet res = daoDpla.obterRegJ215(dynamicReport.getQueryRegJ215());
		
		DataSourceDPLA dataSource = new DataSourceDPLA( res, 
				                                                       parametroPesquisa,
				                                                       daoDpla);
		// parametroPesquisa must be a DemonsContabilREGJ005, or this cast throws
		// ClassCastException.
		parametroCabecalhoRodape.setPeriodoSelecionado((DemonsContabilREGJ005) parametroPesquisa);
		
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected DynamicReportDpla getDynamicReportDpla() {
		return new DynamicReportDpla( entidadeDeArquivoImportado);
	}

	protected ParametrosRelatorio getParametrosRelatorio(
														ParametroCabecalhoRodape parametroCabecalhoRodape) {

		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Adds the footer message and then the default formatting, with no subreport.
		adicionarMensagemRodapeRelatorios(parametros);
		adicionarFormatacaoPadrao(parametros);

		return parametros;
	}

}
