/*
 * Builds the DMPL report for one imported file. The constructor takes the DMPL DAO from the V2
 * factory. Each generation call loads the J210 aggregation list into a fresh dynamic report, takes
 * the layout and the J215 query from that same object, runs the query and wraps the rows in a
 * DataSourceDMPL. The period and the header and footer data go into the report parameters, and the
 * layout, data source and parameters are joined in a Relatorio. The dynamic report is kept in a
 * field that each call replaces.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dmpl.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.interfaces.IDaoDMPL;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dmpl.datasource.DataSourceDMPL;
import br.gov.tordetra.sped.contabilpva.relatorios.v2.demonscontabil.dynreport.DynamicReportDmpl;

import java.io.IOException;
import java.sql.ResultSet;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDMPL extends ControleGerarRelatorioAbstrato {

	protected IDaoDMPL daoDMPL;

	protected DynamicReportDmpl dynamicReport;

	public CtrlGerarDMPL( PersistenciaEntidadeDeArquivoImportado persistencia,
			                         EntidadeDeArquivoImportado entidade) {

		daoDMPL = persistencia.getFabricaDAORelatoriosV2().getDaoDMPL();
		entidadeDeArquivoImportado = entidade;
	}

	public IRelatorio gerarRelatorioDMPL(IParametroPesquisa parametroPesquisa, 
			                                 ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco, JRException, IOException {
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(	IParametroPesquisa parametroPesquisa, 
					                                              ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco, JRException, IOException {
		// Created through an overridable hook, so a subclass can supply a different dynamic
		// report.
		dynamicReport = getDynamicReportDmpl();
		
		dynamicReport.carregarListCodAglutContasPL_regJ210(daoDMPL, parametroPesquisa);
		
		JasperReport desenhoRelatorio = dynamicReport.obterDesenhoRelatorio();
		
		// The returned result set is handed to the data source, which closes it once next finds no
		// more rows.
		ResultSet res = daoDMPL.obterRegJ215(dynamicReport.getQueryRegJ215());
		
		DataSourceDMPL dataSource = new DataSourceDMPL( res, 
				                                                       parametroPesquisa,
				                                                       daoDMPL);
		// This cast and the one in the DataSourceDMPL constructor both require parametroPesquisa
		// to be a DemonsContabilREGJ005. Any other type ends in a ClassCastException, and the data
		// source raises it first.
		parametroCabecalhoRodape.setPeriodoSelecionado((DemonsContabilREGJ005) parametroPesquisa);
		
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected DynamicReportDmpl getDynamicReportDmpl() {
		return new DynamicReportDmpl( entidadeDeArquivoImportado);
	}

	protected ParametrosRelatorio getParametrosRelatorio(
														ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Adds only the footer message and the default formatting, and unlike the balance sheet
		// controller attaches no subreport.
		adicionarMensagemRodapeRelatorios(parametros);
		adicionarFormatacaoPadrao(parametros);

		return parametros;
	}
}
