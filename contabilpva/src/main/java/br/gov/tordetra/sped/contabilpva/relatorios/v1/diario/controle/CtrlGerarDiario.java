/*
 * Builds the diary report. The constructor takes the diary DAO from the persistence's report DAO
 * factory. The public entry point delegates to criarRelatorio, which wraps that DAO and the search
 * parameter in a DataSourceDiario and stores the selected period on the header/footer parameter.
 * It then builds the report parameters with default formatting and the DIARIO subreport, and
 * returns a Relatorio that joins the data source, the landscape main template and those
 * parameters.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.diario.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoDiario;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.diario.datasource.DataSourceDiario;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarDiario extends ControleGerarRelatorioAbstrato {

	private IDaoDiario daoDiario;

	public CtrlGerarDiario(PersistenciaEntidadeDeArquivoImportado persistencia) {
		// The DAO is fetched once here and reused by every report this controller builds.
		this.daoDiario = persistencia.getFabricaDAORelatorios().getDaoDiariol();
	}

	public IRelatorio gerarRelatorioDiario(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {

		// The DAO is cast to DaoSpedContabilGenericoAbstrato, so a factory returning another
		// IDaoDiario implementation causes a ClassCastException here.
		DataSourceDiario dataSource = new DataSourceDiario((DaoSpedContabilGenericoAbstrato) daoDiario, parametroPesquisa);
		// Requires parametroPesquisa to be a ParametroPesquisaLivrosBalancete, or a
		// ClassCastException is thrown. The period is set before getParametrosRelatorio runs, so
		// the header/footer object already holds it when it is passed to ParametrosRelatorio.
		parametroCabecalhoRodape.setPeriodoSelecionado((ParametroPesquisaLivrosBalancete) parametroPesquisa);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Default formatting is added first, then the DIARIO subreport entry, on a parameters object
	 * built from the header/footer data.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.DIARIO);
		return parametros;
	}

}
