/*
 * Builds the daily balance data report. The constructor takes the DAO from the persistence
 * factory, and the public entry point delegates to criarRelatorio. That method wraps the DAO and
 * search parameters in a data source, fills header/footer parameters, and pairs them with the
 * landscape main template in a Relatorio. getParametrosRelatorio adds the default formatting and
 * registers the BALANCETE_DIARIO_DATA subreport. Records are fetched later by the data source, not
 * by this class.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.data.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoBalanceteDiarioData;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.data.datasource.DataSourceBalanceteDiarioData;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarBalanceteDiarioData extends ControleGerarRelatorioAbstrato {

	private IDaoBalanceteDiarioData daoBalanceteDiarioData;

	public CtrlGerarBalanceteDiarioData(PersistenciaEntidadeDeArquivoImportado persistencia) {
		super();
		// The DAO is resolved once here and reused by every report this controller builds.
		daoBalanceteDiarioData = persistencia.getFabricaDAORelatorios()
				.getDaoBalanceteDiariolData();
	}

	/**
	 * Public entry point; it only delegates to criarRelatorio, so any ExcecaoBanco raised there
	 * reaches the caller unchanged.
	 */
	public IRelatorio gerarRelatorioBalanceteDiarioData(IParametroPesquisa parametroPesquisa,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	@SuppressWarnings("unused")
	@Override
	protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Setando o DataSource que fornecerá os informacoes.
		DataSourceBalanceteDiarioData dataSource = new DataSourceBalanceteDiarioData(daoBalanceteDiarioData,
				parametroPesquisa);

		// Obtendo os parametros do desenho do relatorio
		parametroCabecalhoRodape.setPeriodoSelecionado((ParametroPesquisaLivrosBalancete) parametroPesquisa);
		// The cast above makes criarRelatorio require a ParametroPesquisaLivrosBalancete, failing
		// with ClassCastException otherwise. The period is set on the header/footer first so that
		// it is already present when the parameters are built from that object.
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// Obtendo o desenho do relatorio
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();

		// Sentenciando a criacao do relatorio
		Relatorio balanceteDiarioDataRelatorio = new Relatorio(dataSource, desenhoRelatorio, parametros);

		return balanceteDiarioDataRelatorio;
	}

	/**
	 * Proverá os parâmetros do relatório.
	 * 
	 * @param parametroCabecalhoRodape
	 * @return
	 */
	@SuppressWarnings("unused")
	@Override
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// Default formatting is added first, then the BALANCETE_DIARIO_DATA subreport is
		// registered on the same parameters object.
		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.BALANCETE_DIARIO_DATA);
		return parametros;
	}

	/**
	 * Returns the same DAO instance obtained in the constructor.
	 */
	public IDaoBalanceteDiarioData getDaoBalanceteDiarioConta() {
		return daoBalanceteDiarioData;
	}

}
