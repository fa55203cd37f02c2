/*
 * Builds the reprocessing report. The public entry point delegates to criarRelatorio. That method
 * wraps the RCPE DAO and the search parameter's ID in a data module and checks whether any
 * reprocessing exists for that ID. It then packages a data source, the compiled layout and a
 * parameter set into a Relatorio. The parameter set starts from the header/footer settings plus an
 * inherited sub-report, then gains the sub-report stream, a virtualizer, the empty-report flag and
 * the formatted assessment period.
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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.datasources.DataSourceReprocessamento;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.io.InputStream;
import java.sql.Date;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRGzipVirtualizer;

public class ControleGerarRelatorioReprocessamento extends ControleGerarRelatorioAbstrato {

	/**
	 * Taken once from the persistence layer's DAO factory and shared by every report this instance
	 * builds.
	 */
	private IDaoRCPE daoReprocessamento;

	public ControleGerarRelatorioReprocessamento(PersistenciaEscrituracaoFiscal persistencia) {
		this.daoReprocessamento = persistencia.getFabricaDAORelatoriosAtoCotepe011().getDaoRCPE();
	}

	public IRelatorio gerarRelatorioReprocessamento(ParametroPesquisa dataParametro,
			ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// Only entry point shown; it adds nothing to criarRelatorio, so both raise ExcecaoBanco
		// from the same database calls.
		return criarRelatorio(dataParametro, parametroCabecalhoRodape);

	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// The JasperReports gzip virtualizer keeps at most 100 pages in memory and compresses the
		// rest, so large reports do not have to fit in the heap.
		JRGzipVirtualizer virtualizer = new JRGzipVirtualizer(100);
		DataSourceReprocessamento dataSource = null;

		DMRCPE dmReprocessamento = new DMRCPE(this.daoReprocessamento, parametroPesquisa.getID());
		// Both period bounds come from the search parameter as strings and are turned into SQL
		// dates here so they can be reformatted for display below.
		Date dataSqlInicial = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_INI());
		Date dataSqlFinal = Formatador.stringDataYYYMMDDParaSqlDate(parametroPesquisa.getDT_FIN());

		// True when no reprocessing exists for this ID; the same flag drives the data source's
		// empty mode and the layout's semRegistro parameter, so the two stay consistent.
		boolean semRegistro = !dmReprocessamento.existeReprocessamento(dmReprocessamento.getIdParametro());
		dataSource = new DataSourceReprocessamento(dmReprocessamento, semRegistro);

		ParametrosRelatorio parametros = this.getParametrosRelatorio(parametroCabecalhoRodape);

		// Subrelatorios do Relatorio Principal
		InputStream is = EnumRelatoriosAtoCotepe011.class
				.getResourceAsStream(EnumRelatoriosAtoCotepe011.SUBREPORTREPROCESSAMENTO_JASPER.getCaminhoRelatorio());
		// The sub-report layout is read from the classpath as a stream and handed to the main
		// layout under this parameter name.
		parametros.adicionarParametro("is_MasterReprocessamento", is);
		parametros.adicionarParametro("REPORT_VIRTUALIZER", virtualizer);
		parametros.adicionarParametro("semRegistro", semRegistro);
		// Displayed as "start a end", with each bound formatted by Formatador.dateParaString.
		parametros.adicionarParametro("periodoApuracao", Formatador.dateParaString(dataSqlInicial) + " a "
				+ Formatador.dateParaString(dataSqlFinal));

		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe011.REPROCESSAMENTO.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

		// The ato 010 sub-report is registered through the inherited helper before criarRelatorio
		// adds its own entries to the same parameter set.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe010.CONSUMOESPECIFICOPADRAOCOMSUB);

		return parametros;
	}

}
