/*
 * Builds the printable report of stock record corrections, following the same steps as the plain
 * correction report with its own query, data source, layout and subreport. The constructor takes
 * the RCPE DAO from the version 11 DAO factory. criarRelatorio asks the data module whether stock
 * correction records exist for the search ID. It passes that absence flag to the data source and
 * to the report, and adds a page virtualizer, a compiled subreport stream and a start-to-end
 * period label before wrapping everything in a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.interfaces.IDaoRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.datamodule.DMRCPE;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosAtoCotepe011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources.DataSourceCorrecaoApontamentoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

/**
 * Controle para gerar a Impressão do Relatório Correção Apontamento do Estoque
 * 
 */
public class ControleGerarRelatorioCorrecaoApontamentoEstoque extends ControleGerarRelatorioAbstrato {

	private IDaoRCPE daoCorrecaoApontamentoEstoque;

	public ControleGerarRelatorioCorrecaoApontamentoEstoque(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoCorrecaoApontamentoEstoque = persistencia.getFabricaDAORelatoriosAtoCotepe011().getDaoRCPE();
	}

	/**
	 * Cria o Relatório Correção Apontamento do Estoque
	 * 
	 * @return relatorio gerado
	 */
	public IRelatorio gerarRelatorioRelatorioCorrecaoApontamentoEstoque(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		return criarRelatorio(dataParametro, parametroCabecalhoRodape);

	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// The gzip virtualizer holds at most 100 filled pages in memory and compresses the rest.
		// It is registered below under the JasperReports REPORT_VIRTUALIZER key.
		JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);

		DMRCPE dmCorrecaoApontamentoEstoque = new DMRCPE(daoCorrecaoApontamentoEstoque, parametroPesquisa.getID());
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

		// The existence check here is the stock-specific query. An empty result sets semRegistro
		// to true, and that flag feeds both the data source and the report parameter.
		boolean semRegistro = !dmCorrecaoApontamentoEstoque.existeCorrecaoApontamentoEstoque(dmCorrecaoApontamentoEstoque.getIdParametro());

		DataSourceCorrecaoApontamentoEstoque dataSource = new DataSourceCorrecaoApontamentoEstoque(dmCorrecaoApontamentoEstoque, semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The stream is looked up relative to the version 010 enum class. A path that fails to
		// resolve gives null, which is then stored as the parameter value.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTCORRECAOAPONTAMENTOESTOQUE_JASPER.getCaminhoRelatorio());

		// This key has no underscore after "Master", unlike the keys in the sibling controllers.
		// It must stay spelled exactly as the layout expects.
		parametros.adicionarParametro("is_MasterCorrecaoApontamentoEstoque", is);
		parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
		parametros.adicionarParametro("semRegistro", semRegistro);
		// The period label is the formatted start date, " a ", then the formatted end date. The
		// converted dates serve only this label.
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));

		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe011.CORRECAOAPONTAMENTOESTOQUE.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Registers the version 010 RESPECTIVOCONSUMOCOMLISTA subreport instead of the production one
	 * used by the plain correction report. Every call builds a new parameter set from the
	 * header/footer object.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.RESPECTIVOCONSUMOCOMLISTA);
		return parametros;
	}

}
