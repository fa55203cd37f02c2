/*
 * Builds the chart-of-accounts report by combining three parts into a Relatorio: a
 * DataSourcePlanoDeContas over the DAO from the persistence factory, parameters derived from the
 * given header and footer settings, and the main landscape JasperReport design.
 * gerarRelatorioPlanoDeContas is the public entry point and only delegates to criarRelatorio.
 * criarRelatorio and getParametrosRelatorio are protected, so a subclass can replace the data
 * source or the parameters.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoPlanoDeContas;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.datasources.DataSourcePlanoDeContas;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarPlanoDeContas extends ControleGerarRelatorioAbstrato{
	
	protected IDaoPlanoDeContas daoPlanoDeContas;
	
	
	public CtrlGerarPlanoDeContas(PersistenciaEntidadeDeArquivoImportado persistencia){
		super();
		daoPlanoDeContas = persistencia.getFabricaDAORelatorios().getDaoPlanoDeContas();
	}
		
	public IRelatorio gerarRelatorioPlanoDeContas(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		return criarRelatorio(parametroCabecalhoRodape);
	}
	
	/**
	 * No rows are read here, because the data source's constructor only stores the DAO. The I050
	 * query runs later, when the report engine reads the data source's DataSourceMainReport field.
	 */
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco{
		DataSourcePlanoDeContas dataSource = new DataSourcePlanoDeContas(daoPlanoDeContas);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();
		IRelatorio relatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);
		return relatorio;
	}
	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape){
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		// The I050 sub-report is added to the same parameters object that carries the default
		// formatting. That sub-report's rows come from the nested source that the data source
		// returns for DataSourceMainReport.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.PLANO_DE_CONTAS_I050);
		return parametros;
	}
}
