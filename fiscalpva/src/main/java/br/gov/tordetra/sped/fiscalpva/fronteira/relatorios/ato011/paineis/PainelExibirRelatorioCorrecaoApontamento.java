/*
 * Displays the correction-of-entries report for K100 periods, with the period chosen from a combo
 * box loaded from the controller. btnGerarRelatorioClick builds a ParametroPesquisa from the
 * selected index and checks the CORRECAOAPONTAMENTO enum constant's cache. It shows the cached
 * print if one exists; otherwise it generates a new one with a progress dialog. btnReloadClick
 * re-syncs the combo, evicts the cached print for the selected parameter and regenerates it.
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

public class PainelExibirRelatorioCorrecaoApontamento extends PainelVisualizarRelatorioComParametro {
	private static final long serialVersionUID = 12849787L;
	private IControleGerarRelatorio controleGerarRelatorio;
	/**
	 * Period list from the last query. recarregarJcombo hands it back to the controller to detect
	 * changes, so it must stay in step with the combo.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;
	private static String TITULO = EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO.getTitulo();

	/**
	 * Sets only the help text; without a controller, generation and reload cannot run, so the
	 * controller-based constructor is needed.
	 */
	public PainelExibirRelatorioCorrecaoApontamento() {
		super();
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	public PainelExibirRelatorioCorrecaoApontamento(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		super();
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
		// The detail checkbox is hidden, yet its state is still copied into each parameter and
		// onto the enum constant.
		setCheckBoxExibirDetalheVisible(false);
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100();

		// One period generates twice: once via inicializarRelatorio and once here. An empty list
		// still generates with whatever index the combo reports.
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

		// Branches on the combo's item count. One item generates, zero clears the report area, and
		// two or more wait for the user.
		if (this.getJComboBoxItemCount() == 1) {
			this.btnGerarRelatorioClick();
		} else if (this.getJComboBoxItemCount() == 0) {
			this.limpaPnlRelatorio();
		}

	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {

		// The checkbox state is stamped before the cache lookup, so the cache key and any
		// generation agree.
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
		parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
		JasperPrint jasperPrint = (EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO)
				.obterRelatorioDoCache(parametroPesquisa);
		if (jasperPrint != null) {
			viewRelatorioDoCache(jasperPrint);
		} else {
			(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO)
					.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Cache miss: the checkbox state is stored on the enum constant before generating, and
			// the controller gets a new progress display.
			viewRelatorio(controleGerarRelatorio.gerarRelatorioCorrecaoApontamento(parametroPesquisa, adicionarMostrarProgresso()), 
					parametroPesquisa, EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO);
		}

	}

	@Override
	protected void btnReloadClick() {

		try {
			// The combo is re-synced first so the selected index below refers to the current
			// periods.
			recarregarJcombo(null);
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
			parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO)
					.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO).limparRelatorioCache(parametroPesquisa);
			// The cached print was evicted just above, so the report is always regenerated here.
			viewRelatorio(
					controleGerarRelatorio.gerarRelatorioCorrecaoApontamento(parametroPesquisa, adicionarMostrarProgresso()),
					parametroPesquisa, EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO);
		} catch (ExcecaoBanco e) {
			// Database errors are printed, then reported to the user through the front-end handler
			// with a fixed message instead of the original one.
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton()
					.tratarExcecao(new ExcecaoBanco("Erro ao carregar paramentros para pesquisa."));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Returns a new progress dialog on every call, owned by a new Frame and titled with this
		// report's title.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {

		// Re-queries only when the controller reports that the K100 periods changed. If the new
		// list is empty, the combo keeps its previous entries.
		if (this.controleGerarRelatorio.isChangelistaParametroPesquisaK100(this.listaParametroPesquisa)) {
			this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100();
			if (!this.listaParametroPesquisa.isEmpty()) {
				this.carregarJComboBoxParametros(this.listaParametroPesquisa);
				this.inicializarRelatorio();
			}
		}

	}

}
