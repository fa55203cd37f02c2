/*
 * Fills a compiled JasperReports layout with its parameters and a data source, either one page at
 * a time or as a whole report. Each page getter first passes a page index to the data source
 * through setPaginaDaProximaRequisicao and then refills the report with
 * UtilRelatorio.preencherRelatorio, so paginaAtual is the only navigation state kept here. The
 * full-report getters record in temPagina whether the filled output has at least one page. The
 * progress variant needs setMostrarProgresso to be called first and needs a data source that is a
 * DataSourceRelatorioObservable.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.relatorio.util.UtilRelatorio;
import br.gov.tordetra.comum.relatorio.util.UtilRelatorioAcaoProgressiva;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.DataSourceRelatorioObservableEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.datasource.IDataSourceRelatorioObservaleEcd;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public class Relatorio implements IRelatorio {

	private IDataSourceRelatorioObservaleEcd<?> dataSource;

	private JasperReport desenhoRelatorio;

	/**
	 * Page cursor shared by the page getters: it starts at 0, getPagina sets it directly, and
	 * getPaginaAnterior and getProximaPagina move it by one before filling.
	 */
	private int paginaAtual;

	private ParametrosRelatorio parametros;

	/**
	 * Stays null until setMostrarProgresso or gerarPDF assigns it, and while null
	 * getTodasAsPaginasComProgresso throws instead of filling.
	 */
	private IMostrarProgresso mostrarProgresso;

	/**
	 * Remains false until a full-report getter runs, because the single-page getters never update
	 * it.
	 */
	private boolean temPagina = false;

	public Relatorio(IDataSourceRelatorioObservaleEcd<?> dataSource, JasperReport desenhoRelatorio, ParametrosRelatorio parametros) {

		this.dataSource = dataSource;
		this.desenhoRelatorio = desenhoRelatorio;
		this.parametros = parametros;

	}

	public JasperPrint getPagina(int indice) {
		dataSource.setPaginaDaProximaRequisicao(indice);
		paginaAtual = indice;

		// Retorna o JasperPrint
		return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
	}

	public JasperPrint getPaginaAnterior() {

		// Decrements before use, so with paginaAtual at 3 the data source is asked for page 2 and
		// the cursor stays at 2 afterwards.
		dataSource.setPaginaDaProximaRequisicao(--paginaAtual);
		return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
	}

	public JasperPrint getPaginaAtual() {
		dataSource.setPaginaDaProximaRequisicao(paginaAtual);
		// Retorna o JasperPrint
		return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
	}

	public JasperPrint getProximaPagina() {

		// Increments before use, so from page 0 this fills page 1 and leaves the cursor there.
		dataSource.setPaginaDaProximaRequisicao(++paginaAtual);
		JasperPrint j = UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
		return j;
	}

	public JasperPrint getTodasAsPaginas() {

		JasperPrint ponto = (JasperPrint) null;
		ponto = UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
		temPagina = ponto != null && ponto.getPages() != null && ponto.getPages().size() > 0;
		// The index is handed over after the fill, so it only affects the next request made to the
		// data source, not this result.
		dataSource.setPaginaDaProximaRequisicao(0L);

		return ponto;
	}

	public JasperPrint getTodasAsPaginasComProgresso() throws ExcecaoComumRelatorio {

		JasperPrint ret = null;

		if (mostrarProgresso != null && dataSource instanceof DataSourceRelatorioObservable) {

			UtilRelatorioAcaoProgressiva acaoProgressiva = new UtilRelatorioAcaoProgressiva(desenhoRelatorio, parametros.getParametros(), (DataSourceRelatorioObservable) dataSource);

			ControleProgresso progresso = new ControleProgresso(acaoProgressiva, mostrarProgresso, 300);

			try {

				progresso.iniciar();
				// The filled report is taken from the action once iniciar has returned without an
				// exception.
				ret = (JasperPrint) acaoProgressiva.getObjetoProcessado();
			} catch (ExcecaoAcaoProgressiva e) {

				// Both failure paths close the progressive action before wrapping the error, and a
				// cancellation gets its own message.
				acaoProgressiva.encerrar();
				throw new ExcecaoComumRelatorio(e);
			} catch (ExcecaoProcessoCanceladoOuFechado e) {

				acaoProgressiva.encerrar();
				throw new ExcecaoComumRelatorio("Operação cancelada.", e);
			}

			// Like getTodasAsPaginas, a null print, a null page list or an empty page list all
			// leave temPagina false.
			temPagina = ret != null && ret.getPages() != null && ret.getPages().size() > 0;
			return ret;
		}

		// Reached when no progress display was set or when the data source is of another type.
		throw new ExcecaoComumRelatorio("IMostrarProgresso não foi instanciado ou dataSource não é uma instância de DataSourceRelatorioObservable.");
	}

	public void setMostrarProgresso(IMostrarProgresso mostrarProgresso) {

		this.mostrarProgresso = mostrarProgresso;
	}

	public boolean temPagina() {

		return temPagina;
	}

	public int getQuantidadeRegistros() {

		if (this.dataSource instanceof DataSourceRelatorioObservableEcd<?>) {

			DataSourceRelatorioObservableEcd<?> dataSourceEcd = (DataSourceRelatorioObservableEcd<?>) dataSource;
			return dataSourceEcd.getQuantidadeRegistros();
		}

		// Any data source that is not a DataSourceRelatorioObservableEcd is counted as one record.
		return 1;
	}

	public void gerarPDF(DialogProgresso dialog, String caminho) throws JRException {

		JasperPrint jp;
		// Installs the dialog as the progress display so that getTodasAsPaginasComProgresso can
		// run, although the data source must still be a DataSourceRelatorioObservable.
		this.setMostrarProgresso(dialog);
		jp = this.getTodasAsPaginasComProgresso();
		JasperExportManager.exportReportToPdfFile(jp, caminho);
	}

	public IDataSourceRelatorioObservaleEcd<?> getDataSource() {
		return this.dataSource;
	}
}
