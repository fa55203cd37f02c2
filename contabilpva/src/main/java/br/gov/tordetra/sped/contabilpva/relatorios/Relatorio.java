/*
 * Fills a JasperReports design with its parameters and a paged ECD data source, either one page at
 * a time or all pages at once. Each page method first tells the data source which page the next
 * fill request should return, then calls UtilRelatorio.preencherRelatorio, so paginaAtual and the
 * data source's requested page move together. The two all-pages methods record in temPagina
 * whether the result holds any page. The progress variant needs setMostrarProgresso to be called
 * beforehand and runs the fill under ControleProgresso.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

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
import br.gov.tordetra.sped.contabilpva.relatorios.datasource.DataSourceRelatorioObservableEcd;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

public class Relatorio implements IRelatorio {

	private DataSourceRelatorioObservableEcd dataSource;
	private JasperReport desenhoRelatorio;
	/**
	 * Index of the last requested page; it starts at 0 and is changed only by getPagina,
	 * getPaginaAnterior and getProximaPagina.
	 */
	private int paginaAtual;
	private ParametrosRelatorio parametros;
	private IMostrarProgresso mostrarProgresso;
	/**
	 * Stays false until getTodasAsPaginas or getTodasAsPaginasComProgresso runs, because
	 * single-page fetches never update it.
	 */
	private boolean temPagina = false;

	public Relatorio(DataSourceRelatorioObservableEcd dataSource, JasperReport desenhoRelatorio, ParametrosRelatorio parametros) {
		super();
		this.dataSource = dataSource;
		this.desenhoRelatorio = desenhoRelatorio;
		this.parametros = parametros;
	}

	public JasperPrint getPagina(int indice){
		dataSource.setPaginaDaProximaRequisicao(indice);
		paginaAtual = indice;
		return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
	}

	public JasperPrint getPaginaAnterior(){
		// Pre-decrement, so with paginaAtual 3 the data source is asked for page 2 and 2 is
		// stored.
		dataSource.setPaginaDaProximaRequisicao(--paginaAtual);
		return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
	}

	public JasperPrint getPaginaAtual(){
		dataSource.setPaginaDaProximaRequisicao(paginaAtual);
		return UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
	}

	public JasperPrint getProximaPagina(){
		dataSource.setPaginaDaProximaRequisicao(++paginaAtual);
		JasperPrint j =  UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
		return j;
	}

	public JasperPrint getTodasAsPaginas(){
		JasperPrint jasperPrint = UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
		
		// True only when the fill returned a print whose page list is non-null and non-empty.
		this.temPagina =  jasperPrint != null && jasperPrint.getPages() != null && jasperPrint.getPages().size() > 0;

		// Resets the data source so that the next fill request starts again from page 0.
		dataSource.setPaginaDaProximaRequisicao(0);
		return jasperPrint;
	}

	public JasperPrint getTodasAsPaginasComProgresso() throws ExcecaoComumRelatorio {
		JasperPrint jasperPrint = null;
		// Both conditions are required; if either fails, the method falls through to the exception
		// at its end.
		if ((mostrarProgresso != null) && (dataSource instanceof DataSourceRelatorioObservable)){
			UtilRelatorioAcaoProgressiva acaoProgressiva = new UtilRelatorioAcaoProgressiva(desenhoRelatorio, parametros.getParametros(), dataSource);
			ControleProgresso progresso = new ControleProgresso( acaoProgressiva, mostrarProgresso, 300);
			try {
				progresso.iniciar();
				jasperPrint = (JasperPrint) acaoProgressiva.getObjetoProcessado();
			} catch (ExcecaoAcaoProgressiva e) {
				// On failure, as on cancellation below, the action is closed before the error is
				// wrapped in ExcecaoComumRelatorio.
				acaoProgressiva.encerrar();
				throw new ExcecaoComumRelatorio(e);
			} catch (ExcecaoProcessoCanceladoOuFechado e) {
				acaoProgressiva.encerrar();
				throw new ExcecaoComumRelatorio("Operação cancelada.", e);
			}

			this.temPagina =  jasperPrint != null && jasperPrint.getPages() != null && jasperPrint.getPages().size() > 0;

			// Reached only on the success path, after the page check.
			dataSource.fecharRS();
			return jasperPrint;
		}
		String msg = "IMostrarProgresso não foi instanciado ou dataSource não é uma instância de DataSourceRelatorioObservable.";
		throw new ExcecaoComumRelatorio(msg);
	}

	public void setMostrarProgresso(IMostrarProgresso mostrarProgresso) {
		this.mostrarProgresso = mostrarProgresso;
	}

	/**
	 * Indica se o relatório tem pelo menos uma página.
	 */
	public boolean temPagina() {
		return this.temPagina;
	}

	public int getQuantidadeRegistros(){
		// dataSource is declared with this type, so the check fails only when the field is null,
		// and then 1 is returned.
		if (this.dataSource instanceof DataSourceRelatorioObservableEcd) {
			return this.dataSource.getQuantidadeRegistros();
		} else {
			return 1;
		}
	}

	public DataSourceRelatorioObservableEcd getDataSource() {
		return dataSource;
	}
}
