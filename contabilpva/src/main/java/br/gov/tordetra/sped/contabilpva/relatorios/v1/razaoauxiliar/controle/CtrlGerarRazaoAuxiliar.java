/*
 * Builds the auxiliary ledger report by combining a dynamic report design, a data source and a
 * parameter set, all fed by one DAO taken from the persistence factory. criarRelatorio loads the
 * I510 field list and the J930 accountant data into a new dynamic report, then requests its
 * design. After that it creates the data source, which runs the I550 query. The I555 sub-report
 * design is passed as a report parameter, and the three parts are wrapped in a Relatorio.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.DataSource.DataSourceRazaoAuxiliar;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razaoauxiliar.DynamicReportRazaoAuxiliar;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarRazaoAuxiliar extends ControleGerarRelatorioAbstrato {
	
	/**
	 * This single DAO instance is shared by the dynamic report and the data source.
	 */
	protected IDaoRazaoAuxiliar daoRazaoAuxiliar;
	private DynamicReportRazaoAuxiliar dynamicReport;
	
	public CtrlGerarRazaoAuxiliar(PersistenciaEntidadeDeArquivoImportado persistencia) {
		daoRazaoAuxiliar = persistencia.getFabricaDAORelatorios().getDaoRazaoAuxiliar();
	}
	
	public IRelatorio gerarRelatorioRazaoAuxiliar(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco, JRException {
		return criarRelatorio(parametroCabecalhoRodape);
	}
	
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco, JRException {
		// A new dynamic report is created on every call, replacing the one left by any earlier
		// call.
		dynamicReport = new DynamicReportRazaoAuxiliar();
		dynamicReport.carregarListaCampos_regI510(daoRazaoAuxiliar);
		dynamicReport.getContabilistaJ930(daoRazaoAuxiliar, parametroCabecalhoRodape);
		// The design is requested only after the field list and accountant data have been loaded
		// into the dynamic report.
		JasperReport desenhoRelatorio = dynamicReport.obterDesenhoRelatorio();
		DataSourceRazaoAuxiliar dataSource = new DataSourceRazaoAuxiliar(daoRazaoAuxiliar);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The sub-report design goes in under the key "subReportRegI555", alongside the default
		// formatting parameters.
		parametros.adicionarParametro("subReportRegI555", dynamicReport.obterSubReportRegI555());
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		return parametros;
	}
}
