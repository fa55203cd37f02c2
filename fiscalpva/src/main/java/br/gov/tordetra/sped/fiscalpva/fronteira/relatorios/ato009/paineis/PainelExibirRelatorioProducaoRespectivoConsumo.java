/*
 * Displays the production and respective consumption report for K100 periods. The combo box is
 * filled with the ParametroPesquisa list returned by the controller. btnGerarRelatorioClick turns
 * the selected index into a parameter, then shows either the print cached on the RESPECTIVOCONSUMO
 * enum constant or a newly generated one. btnReloadClick refreshes the periods through
 * recarregarJcombo and clears that cached print first, so reload always rebuilds the report.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato009.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PainelExibirRelatorioProducaoRespectivoConsumo extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 2341L;
	private IControleGerarRelatorio controleGerarRelatorio;
	/**
	 * Last period list read from the controller. recarregarJcombo passes it back to ask whether
	 * the periods changed, so it must be replaced whenever the combo is refilled.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;
	/**
	 * Read once from the enum when the class loads; used for the help text and the progress dialog
	 * title.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO.getTitulo();

	/**
	 * Leaves controleGerarRelatorio unset, and generation and reload both depend on it, so those
	 * need the controller-based constructor.
	 */
	public PainelExibirRelatorioProducaoRespectivoConsumo() {
		super();
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	public PainelExibirRelatorioProducaoRespectivoConsumo(IControleGerarRelatorio controleGerarRelatorio)
			throws ExcecaoBanco {
		super();
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
		// The detail checkbox is hidden, but its state is still read and copied into every
		// parameter and onto the enum constant.
		setCheckBoxExibirDetalheVisible(false);
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100();

		// With one period, inicializarRelatorio generates and then the size check generates again,
		// so two requests are made. With no periods, generation is still requested with whatever
		// index getIdexSelecionado reports.
		if (!this.listaParametroPesquisa.isEmpty()) {
			this.carregarJComboBoxParametros(listaParametroPesquisa);
			this.inicializarRelatorio();
			if (this.listaParametroPesquisa.size() == 1) {
				this.btnGerarRelatorioClick();
			}
		} else {
			this.btnGerarRelatorioClick();
		}
	}

	/**
	 * Inicializa relatório. Gera o relatório quando há um único parâmetro e
	 * limpa o painel quando não há nenhum
	 * 
	 * @throws ExcecaoBanco
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {

		// Uses the combo's item count, not the list size. One item generates, zero clears the
		// report area, and two or more wait for the user.
		if (this.getJComboBoxItemCount() == 1) {
			this.btnGerarRelatorioClick();
		} else if (this.getJComboBoxItemCount() == 0) {
			this.limpaPnlRelatorio();
		}

	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {

		// The parameter carries the checkbox state before the cache lookup, so the lookup and any
		// generation use the same parameter.
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
		parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO
				.obterRelatorioDoCache(parametroPesquisa);
		
		if (jasperPrint != null) {
			viewRelatorioDoCache(jasperPrint);
		} else {
			EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO
					.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// On a cache miss, this panel passes null where the other report panels pass a
			// progress display.
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRespectivoConsumo(parametroPesquisa, null),
					parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO);
		}

	}

	@Override
	protected void btnReloadClick() {

		try {
			// The combo is refreshed first so that the index read below refers to the current
			// period list.
			recarregarJcombo(null);
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio
					.getParametroPesquisa_K100(getIdexSelecionado());
			parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO
					.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO.limparRelatorioCache(parametroPesquisa);
			viewRelatorio(
					controleGerarRelatorio.gerarRelatorioRespectivoConsumo(parametroPesquisa, null),
					parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.RESPECTIVOCONSUMO);
		} catch (ExcecaoBanco e) {
			// Any database error is printed, then shown to the user through the front-end handler
			// with a fixed message instead of the original text.
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton()
					.tratarExcecao(new ExcecaoBanco("Erro ao carregar paramentros para pesquisa."));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {

		// Re-queries only when the controller reports a change. If the new list is empty, the
		// field is replaced but the combo keeps its old entries.
		if (this.controleGerarRelatorio.isChangelistaParametroPesquisaK100(this.listaParametroPesquisa)) {
			this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100();
			if (!this.listaParametroPesquisa.isEmpty()) {
				this.carregarJComboBoxParametros(this.listaParametroPesquisa);
				this.inicializarRelatorio();
			}
		}

	}

}
