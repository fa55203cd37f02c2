/*
 * Shows the production and stock report for a period taken from the K100 periods that the
 * controller returns. Construction hides the detail checkbox, fills the combo and, unlike the
 * sibling panels, generates a single-period report directly from the constructor instead of
 * through inicializarRelatorio. With no periods it still calls generation. Every generation places
 * the detail flag on the parameter and on the PRODUCAOESTOQUE constant, tries that constant's
 * cache under the parameter, and builds with a progress dialog only when nothing is cached. Reload
 * always discards the cache entry and rebuilds.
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

/**
 * Painel concreto para a apresentação do relatório do ATO 009.
 * 
 * 
 */
public class PainelExibirRelatorioProducaoEstoque extends PainelVisualizarRelatorioComParametro {
	private static final long serialVersionUID = 12849787;

	/**
	 * Only the constructor that takes a controller assigns this; the handlers below dereference
	 * it.
	 */
	private IControleGerarRelatorio controleGerarRelatorio;
	/**
	 * Held so the controller can compare it with the current K100 periods when the combo is
	 * refreshed.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;

	private static String TITULO = EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.getTitulo();

	/**
	 * Construtor padrão.
	 * 
	 */
	public PainelExibirRelatorioProducaoEstoque() {
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	/**
	 * Construtor que carregará a lista de parâmetros de pesquisa
	 * 
	 * @param controle
	 * @throws ExcecaoBanco
	 */
	public PainelExibirRelatorioProducaoEstoque(IControleGerarRelatorio controle) throws ExcecaoBanco {
		getPnlAjuda().setDescricaoAjuda(TITULO);
		// Hidden checkbox, but its value is still forwarded on every generation.
		setCheckBoxExibirDetalheVisible(false);
		this.controleGerarRelatorio = controle;

		listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracao_K100();
		if (!(listaParametroPesquisa.isEmpty())) {
			this.carregarJComboBoxParametros(listaParametroPesquisa);
			this.inicializarRelatorio();
			// The single-period report is built here because inicializarRelatorio below handles
			// only the empty case.
			if (listaParametroPesquisa.size() == 1) {
				this.btnGerarRelatorioClick();
			}
		} else {
			// No periods: generation still runs, using the parameter the controller gives for the
			// current selection index.
			this.btnGerarRelatorioClick();
		}
	}

	/**
	 * Clears the report area only; it never generates, so a focus-triggered combo refresh with one
	 * period does not rebuild the report.
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {
		if (getJComboBoxItemCount() == 0) {
			this.limpaPnlRelatorio();
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
		// The flag is applied before the cache lookup, so the lookup parameter reflects the
		// current choice.
		parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.obterRelatorioDoCache(parametroPesquisa);
		if (jasperPrint != null) {
			this.viewRelatorioDoCache(jasperPrint);
		} else {
			EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Nothing cached: the report is built with a fresh progress dialog and shown under
			// this parameter and constant.
			viewRelatorio(controleGerarRelatorio.gerarRelatorioProducaoEstoque(parametroPesquisa, adicionarMostrarProgresso()), parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE);
		}
	}

	@Override
	protected void btnReloadClick() {
		try {
			// Brings the combo up to date before its index is read.
			recarregarJcombo(null);
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
			parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// The flag is set before this, so the entry discarded is the one for the parameter
			// about to be rebuilt.
			EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE.limparRelatorioCache(parametroPesquisa);
			viewRelatorio(controleGerarRelatorio.gerarRelatorioProducaoEstoque(parametroPesquisa, adicionarMostrarProgresso()), parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.PRODUCAOESTOQUE);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// Only a fixed message reaches the user; the caught exception is printed.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco("Erro ao carregar paramentros para pesquisa."));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
		if (controleGerarRelatorio.isChangelistaParametroPesquisaK100(listaParametroPesquisa)) {
			listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracao_K100();
			// The held list is replaced even when empty, while the combo keeps its earlier items.
			if (!(listaParametroPesquisa.isEmpty())) {
				this.carregarJComboBoxParametros(listaParametroPesquisa);
				this.inicializarRelatorio();
			}
		}
	}
}
