/*
 * Builds the printable RCPE report of record corrections for one search. The constructor takes the
 * RCPE DAO from the version 11 DAO factory. criarRelatorio loads a data module for the search ID
 * and asks it whether correction records exist. The result goes both to the data source and to the
 * report as the semRegistro parameter. The period label comes from the search start and end dates.
 * Subreports, a compiled subreport stream and a page virtualizer are added, and the pieces are
 * wrapped in a Relatorio.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources.DataSourceCorrecaoApontamento;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

/**
 * Controle para gerar a Impressão do Relatório Correção Apontamento do RCPE
 * 
 */

public class ControleGerarRelatorioCorrecaoApontamento extends ControleGerarRelatorioAbstrato {

	private IDaoRCPE daoCorrecaoApontamento;

	public ControleGerarRelatorioCorrecaoApontamento(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoCorrecaoApontamento = persistencia.getFabricaDAORelatoriosAtoCotepe011().getDaoRCPE();
	}

	/**
	 * Controla a geração do Relatório Correção Apontamento
	 * 
	 * @return relatorio gerado
	 */
	public IRelatorio gerarRelatorioCorrecaoApontamento(ParametroPesquisa dataParametro, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		return criarRelatorio(dataParametro, parametroCabecalhoRodape);

	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// The JasperReports gzip virtualizer keeps up to 100 pages in memory and compresses the
		// rest while the report fills. It takes effect only because it is passed under the
		// REPORT_VIRTUALIZER key below.
		JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);

		DMRCPE dmProducaoEstoque = new DMRCPE(daoCorrecaoApontamento, parametroPesquisa.getID());
		// Both dates are converted from the string form of the search parameters only to be
		// formatted again into the period label. They are not used to filter the data here.
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

		// semRegistro is true when the data module finds no correction for its parameter ID. For
		// example, a search with no corrections gives semRegistro true, and that flag reaches both
		// the data source and the report.
		boolean semRegistro = !dmProducaoEstoque.existeCorrecaoApontamento(dmProducaoEstoque.getIdParametro());
		DataSourceCorrecaoApontamento dataSource = new DataSourceCorrecaoApontamento(dmProducaoEstoque, semRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		// The resource is resolved by Class.getResourceAsStream against the version 010 enum
		// class. A relative path therefore resolves from that class's package, and a missing
		// resource yields null, which is stored unchecked as the parameter.
		InputStream is = EnumRelatoriosAtoCotepe010.class.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTCORRECAOAPONTAMENTO_JASPER.getCaminhoRelatorio());

		// The parameter keys are matched by name against the compiled layout, so renaming any of
		// them here leaves the layout's parameter unset.
		parametros.adicionarParametro("is_Master_CorrecaoApontamento", is);
		parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
		parametros.adicionarParametro("semRegistro", semRegistro);
		// The label joins the two formatted dates with " a ", giving text of the form "<start> a
		// <end>".
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a " + Formatador.dateParaString(dataSqlFinal));

		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe011.CORRECAOAPONTAMENTO.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Wraps the header/footer object and registers the version 010 production-and-stock subreport,
	 * PRODUCAOESTOQUECOMSUB. Each call returns a new parameter set.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.PRODUCAOESTOQUECOMSUB);
		return parametros;
	}

}
