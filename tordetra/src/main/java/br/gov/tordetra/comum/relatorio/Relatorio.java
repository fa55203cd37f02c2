/*
 * Fills a compiled Jasper design with its data source and parameters into a JasperPrint, either
 * directly or under a progress window. getTodasAsPaginasComProgresso falls back to the direct fill
 * unless setMostrarProgresso was called before it and the source is a
 * DataSourceRelatorioObservable. Both paths record in temPagina whether the result has any page,
 * so temPagina() is meaningful only after a fill and is false before one.
 */
package br.gov.tordetra.comum.relatorio;

import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.datasource.IDataSourceRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.comum.relatorio.util.UtilRelatorio;
import br.gov.tordetra.comum.relatorio.util.UtilRelatorioAcaoProgressiva;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/** Relatório: um desenho Jasper compilado, sua fonte de dados e seus parâmetros. */
public class Relatorio implements IRelatorio {

	/** Intervalo, em milissegundos, entre duas atualizações da janela de progresso. */
	private static final int INTERVALO_PROGRESSO = 300;

	private final JRDataSource dataSource;
	private final JasperReport desenhoRelatorio;
	private final ParametrosRelatorio parametros;
	/**
	 * Stays null until setMostrarProgresso is called; while null, the progress path is skipped.
	 */
	private IMostrarProgresso mostrarProgresso;
	private boolean temPagina;

	public Relatorio(JRDataSource dataSource, JasperReport desenhoRelatorio, ParametrosRelatorio parametros) {
		this.dataSource = dataSource;
		this.desenhoRelatorio = desenhoRelatorio;
		this.parametros = parametros;
	}

	@Override
	public JasperPrint getTodasAsPaginas() {
		JasperPrint jasperPrint = UtilRelatorio.preencherRelatorio(desenhoRelatorio, parametros.getParametros(), dataSource);
		temPagina = temPaginas(jasperPrint);
		// Only IDataSourceRelatorio sources are reset. Other JRDataSource types are left in
		// whatever state the fill left them.
		if (dataSource instanceof IDataSourceRelatorio paginavel) {
			// o próximo pedido volta à primeira página
			paginavel.setPaginaDaProximaRequisicao(0L);
		}
		return jasperPrint;
	}

	/**
	 * Preenche com a janela de progresso dada a setMostrarProgresso, que acompanha a leitura de uma
	 * fonte de dados DataSourceRelatorioObservable; sem janela, ou com outra fonte (que não informa
	 * o seu progresso), preenche direto.
	 */
	@Override
	public JasperPrint getTodasAsPaginasComProgresso() throws ExcecaoComumRelatorio {
		if (mostrarProgresso == null || !(dataSource instanceof DataSourceRelatorioObservable)) {
			return getTodasAsPaginas();
		}
		UtilRelatorioAcaoProgressiva acao = new UtilRelatorioAcaoProgressiva(desenhoRelatorio, parametros.getParametros(),
				(DataSourceRelatorioObservable) dataSource);
		// ControleProgresso drives the action and refreshes the display every INTERVALO_PROGRESSO
		// (300) milliseconds.
		ControleProgresso progresso = new ControleProgresso(acao, mostrarProgresso, INTERVALO_PROGRESSO);
		JasperPrint jasperPrint;
		try {
			progresso.iniciar();
			// The filled report is taken from the action once iniciar has returned, not from
			// iniciar itself.
			jasperPrint = (JasperPrint) acao.getObjetoProcessado();
		} catch (ExcecaoAcaoProgressiva e) {
			// encerrar runs on both failure paths before the wrapped exception leaves. Cancelling
			// or closing the window becomes an ExcecaoComumRelatorio with the message "Operação
			// cancelada.".
			acao.encerrar();
			throw new ExcecaoComumRelatorio(e);
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			acao.encerrar();
			throw new ExcecaoComumRelatorio("Operação cancelada.", e);
		}
		// Reached only on success, so a failed or cancelled fill leaves temPagina as the previous
		// fill set it.
		temPagina = temPaginas(jasperPrint);
		return jasperPrint;
	}

	private static boolean temPaginas(JasperPrint jasperPrint) {
		// A null print, a null page list and an empty page list all count as having no pages.
		return jasperPrint != null && jasperPrint.getPages() != null && !jasperPrint.getPages().isEmpty();
	}

	@Override
	public void setMostrarProgresso(IMostrarProgresso mostrarProgresso) {
		this.mostrarProgresso = mostrarProgresso;
	}

	@Override
	public boolean temPagina() {
		return temPagina;
	}
}
