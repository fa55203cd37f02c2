/*
 * Displays the stock correction-of-entries report for K100 periods. The period is selected in a
 * combo box filled from the controller's list. btnGerarRelatorioClick derives a ParametroPesquisa
 * from the selected index and looks it up in the cache held by the CORRECAOAPONTAMENTOESTOQUE enum
 * constant. If nothing is cached, it generates the report with a progress dialog. btnReloadClick
 * first lets recarregarJcombo refresh the periods, then evicts the cached print and rebuilds the
 * report.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato011.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosTitulosExibidoAto011;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PainelExibirRelatorioCorrecaoApontamentoEstoque extends PainelVisualizarRelatorioComParametro {
	private static final long serialVersionUID = 12849787L;
	private IControleGerarRelatorio controleGerarRelatorio;
	/**
	 * Period list last read from the controller. It is the baseline that recarregarJcombo compares
	 * against, and it is replaced whenever the combo is reloaded.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;
	/**
	 * Taken once from the enum at class load; used for the help text and the progress dialog
	 * title.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE.getTitulo();

	/**
	 * Leaves the controller null. Generation and reload rely on it, so they need the constructor
	 * that takes the controller.
	 */
	public PainelExibirRelatorioCorrecaoApontamentoEstoque() {
		super();
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	public PainelExibirRelatorioCorrecaoApontamentoEstoque(IControleGerarRelatorio controleGerarRelatorio)
			throws ExcecaoBanco {
		super();
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
		// The detail checkbox is hidden here; its state is still written into each parameter and
		// onto the enum constant.
		setCheckBoxExibirDetalheVisible(false);
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100();

		// A single period leads to two generation calls, one from inicializarRelatorio and one
		// from the size check below. An empty list still triggers generation using the combo's
		// current index.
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

		// Counts combo items rather than list entries. One item generates, none clears the report
		// area, and several wait for the user's choice.
		if (this.getJComboBoxItemCount() == 1) {
			this.btnGerarRelatorioClick();
		} else if (this.getJComboBoxItemCount() == 0) {
			this.limpaPnlRelatorio();
		}

	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {

		// The parameter carries the checkbox state before the cache lookup, so lookup and
		// generation use an identical parameter.
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
		parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
		JasperPrint jasperPrint = (EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE)
				.obterRelatorioDoCache(parametroPesquisa);
		if (jasperPrint != null) {
			viewRelatorioDoCache(jasperPrint);
		} else {
			(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE)
					.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Cache miss: the checkbox state is stored on the enum constant, then the report is
			// generated with a new progress display and shown.
			viewRelatorio(controleGerarRelatorio.gerarRelatorioCorrecaoApontamentoEstoque(parametroPesquisa, adicionarMostrarProgresso()), 
					parametroPesquisa, EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE);
		}

	}

	@Override
	protected void btnReloadClick() {

		try {
			// The combo is refreshed first so the index read next matches the current period list.
			recarregarJcombo(null);
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
			parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE)
					.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE).limparRelatorioCache(parametroPesquisa);
			// Because the cache entry for this parameter was just removed, this path always builds
			// the report anew.
			viewRelatorio(
					controleGerarRelatorio.gerarRelatorioCorrecaoApontamentoEstoque(parametroPesquisa, adicionarMostrarProgresso()),
					parametroPesquisa, EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE);
		} catch (ExcecaoBanco e) {
			// Database errors are printed, then passed to the front-end handler as a new exception
			// with a fixed message.
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton()
					.tratarExcecao(new ExcecaoBanco("Erro ao carregar paramentros para pesquisa."));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Each call creates a separate progress dialog owned by a new Frame.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {

		// Only a change reported by the controller triggers a re-query. An empty new list replaces
		// the field but leaves the combo untouched.
		if (this.controleGerarRelatorio.isChangelistaParametroPesquisaK100(this.listaParametroPesquisa)) {
			this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100();
			if (!this.listaParametroPesquisa.isEmpty()) {
				this.carregarJComboBoxParametros(this.listaParametroPesquisa);
				this.inicializarRelatorio();
			}
		}

	}

}
