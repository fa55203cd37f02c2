/*
 * Builds the cost-centre (I100) report. The constructor takes the cost-centre DAO from the
 * persistence's report DAO factory, and gerarRelatorioCentroCusto delegates to criarRelatorio.
 * criarRelatorio wraps that DAO in a DataSourceCentroCusto, builds the parameters and pairs them
 * with the landscape main template. The I100 layout is not the main template: it is attached to
 * the parameters as a subreport, so the main template lays out the page and the subreport prints
 * the rows.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.centrocusto.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoCentroCusto;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.centrocusto.datasource.DataSourceCentroCusto;

import net.sf.jasperreports.engine.JasperReport;

/*
 * Controle de facilitação para gerar o relatório Centro de Custo - I100 (Registro REGI100)
 * 
 */
public class CtrlGerarCentroCusto extends ControleGerarRelatorioAbstrato {

	/**
	 * Taken once in the constructor and reused by every report this instance creates.
	 */
	private IDaoCentroCusto daoCentroCusto;

	public CtrlGerarCentroCusto(PersistenciaEntidadeDeArquivoImportado persistencia) {
		daoCentroCusto    = persistencia.getFabricaDAORelatorios().getDaoCentroCusto();
	}

	public IRelatorio gerarRelatorioCentroCusto(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco  {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// The cast requires the factory's DAO to be a DaoSpedContabilGenericoAbstrato, otherwise a
		// ClassCastException is thrown here; the data source constructor only stores the DAO, so
		// no query runs yet.
		DataSourceCentroCusto dataSource  = new DataSourceCentroCusto((DaoSpedContabilGenericoAbstrato) daoCentroCusto);
		
		ParametrosRelatorio parametros    = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio     = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		
		// Default formatting and the I100 subreport entry go into the same parameter object that
		// the Relatorio later receives.
		adicionarFormatacaoPadrao(parametros);
		
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.CENTRO_CUSTO_I100);
		
		return parametros;
	}

}
