package br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoLivroRazao;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.controle.comum.entidades.ParametroPesquisaLivrosBalancete;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.razao.datasource.DataSourceRazao;

import java.math.BigDecimal;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Builds the ledger report for one account and period: it computes the daily balances first, then
 * passes the same controller to the data source so those balances can be read.
 */
public class CtrlGerarLivroRazao extends ControleGerarRelatorioAbstrato {

	private IDaoLivroRazao daoLivroRazao;

	public CtrlGerarLivroRazao(PersistenciaEntidadeDeArquivoImportado persistencia) {
		this.daoLivroRazao = persistencia.getFabricaDAORelatorios().getDaoLivroRazao();
	}

	/**
	 * Gera Relatório.
	 * 
	 * @param parametroPesquisa
	 *            - Parâmetros para geração do relatório .
	 * @param parametroCabecalhoRodape
	 *            - especifica o preenchimento do cabeçalho e rodapé do relatório.
	 * @return Um relatório tipo IRelatorio
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioRazao(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	/**
	 * Cria Relatório
	 * 
	 * @param parametroPesquisa
	 *            - Parâmetros para geração do relatório.
	 * @param parametroCabecalhoRodape
	 *            - Parâmetros de cabeçalho e rodapé.
	 * @return Um relatório.
	 * @throws br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco
	 */
	protected IRelatorio criarRelatorio(IParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// A new controller per report, so no cached list or balances leak from an earlier request.
		ControleLivroRazao controleLivroRazao = new ControleLivroRazao(daoLivroRazao);
		
		try {
			// The daily balances are calculated only when some periodic balance exists in the
			// selected months; otherwise the data source gets entries without a daily balance.
			if (controleLivroRazao.haDadosParaVisualizar(parametroPesquisa)) {
				controleLivroRazao.calcularSaldosDosDias(parametroPesquisa);
			}
		} catch (ExcecaoBanco e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			throw new ExcecaoBanco(e);
		}

		DataSourceRazao dataSource = new DataSourceRazao(parametroPesquisa, controleLivroRazao);

		// set os períodos selecionados nos parâmetros para acessá-los no template
		// bem como os atributos do rodapé
		parametroCabecalhoRodape.setPeriodoSelecionado((ParametroPesquisaLivrosBalancete) parametroPesquisa);
		
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// Computed again rather than reused, and may be null when the account has no periodic
		// balance; the template receives that null as saldoInicial.
		BigDecimal saldoInicial = controleLivroRazao.getValorSaldoInicial(parametroPesquisa);

		parametros.adicionarParametro("contaSelecionada", parametroPesquisa.paramentrosPesquisa().get("contaSelecionada"));
		parametros.adicionarParametro("saldoInicial", saldoInicial);

		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE.getRelatorio();
		
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Retorna instância com os parâmetros do relatório, incluindo formatação padrão e sub-relatório do Razão.
	 * 
	 * @param parametroCabecalhoRodape
	 *            - parâmetro para preenchimento do cabeçalho e rodapé
	 * @return parametros - Parâmetros do relatório.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

		adicionarFormatacaoPadrao(parametros);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RAZAO);

		return parametros;
	}
}
