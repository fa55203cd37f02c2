/*
 * Lets the user pick escrituracoes from a table dialog and reports processing results as messages.
 * Each picker loads rows from ControleEscrituracao, either all existing ones or those in the
 * requested states. It wraps them in a TableModelEscrituracao, opens a DialogSelecionar over the
 * platform's main window and reads the chosen object or objects once setVisible returns. The short
 * overloads only supply defaults, so the filtering most callers share lives in the four-argument
 * list variant.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.controle;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.DialogSelecionar;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.selecionar.RenderizadorData;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.selecionar.TableModelEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ListSelectionModel;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class ControleFronteira {

	/**
	 * Created lazily by getSingleton; the private constructor leaves that method as the only way
	 * to get an instance.
	 */
	private static ControleFronteira singleton;

	private ControleFronteira() {
	}

	public static ControleFronteira getSingleton() {
		if (singleton == null) {
			singleton = new ControleFronteira();
		}
		return singleton;
	}

	/**
	 * Offers all existing escrituracoes, unfiltered, in the single-selection dialog below.
	 */
	public Escrituracao exibirJanelaSelecaoEscrituracao(TitulosFronteira titulos) {
		List<Escrituracao> escrituracoesFiscais = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
		return exibirJanelaSelecaoEscrituracao(titulos, escrituracoesFiscais);
	}

	public Escrituracao exibirJanelaSelecaoEscrituracaoComFiltroEstado(TitulosFronteira titulos,
			java.util.List<EnumEstadoEscrituracao> estados) {
		// Reuses the list-returning variant in single-selection mode and takes its first entry.
		// A null or empty selection yields null.
		List<Escrituracao> selecionadas = exibirJanelaSelecaoEscrituracoes(titulos, estados,
				ListSelectionModel.SINGLE_SELECTION, null);
		return (selecionadas == null || selecionadas.isEmpty()) ? null : selecionadas.get(0);
	}

	/**
	 * The raw DialogSelecionar construction is what needs the unchecked suppression. Column 2 is
	 * narrowed to 80 pixels, so the model must expose at least three columns. Only this variant
	 * installs RenderizadorData for Date cells.
	 */
	@SuppressWarnings("unchecked")
	public Escrituracao exibirJanelaSelecaoEscrituracao(TitulosFronteira titulos, List<Escrituracao> escrituracoes) {
		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoes);
		DialogSelecionar<Escrituracao> telaSelecao = new DialogSelecionar(
				model,
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(),
				titulos.getDescricaoAjuda());
		telaSelecao.setMensagemLinhaNaoSelecionada("Nenhuma escrituração selecionada.");
		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		telaSelecao.getTabela().getColumnModel().getColumn(2).setPreferredWidth(80);
		telaSelecao.setSize(1000, 410);
		telaSelecao.getTabela().setDefaultRenderer(Date.class, new RenderizadorData());
		telaSelecao.setVisible(true);
		return (Escrituracao) telaSelecao.getObjetoSelecionado();
	}

	public List<Escrituracao> exibirJanelaSelecaoEscrituracoes(TitulosFronteira titulos) {
		return this.exibirJanelaSelecaoEscrituracoes(titulos, null);
	}

	/**
	 * Allows multiple-interval selection; a null or empty estados list means all existing
	 * escrituracoes.
	 */
	public List<Escrituracao> exibirJanelaSelecaoEscrituracoes(TitulosFronteira titulos,
			List<EnumEstadoEscrituracao> estados) {
		return exibirJanelaSelecaoEscrituracoes(titulos, estados, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
				null);
	}

	/**
	 * A null escrituracoesFiscais is replaced by the full existing list. A non-empty estados then
	 * empties that list in place and refills it with each state's escrituracoes in turn. For
	 * example, estados [A, B] with 2 and 3 matches gives 5 rows, A's first, and a repeated state
	 * adds its rows twice. modoSelecao takes a ListSelectionModel constant.
	 */
	@SuppressWarnings("unchecked")
	public List<Escrituracao> exibirJanelaSelecaoEscrituracoes(TitulosFronteira titulos,
			List<EnumEstadoEscrituracao> estados, int modoSelecao, List<Escrituracao> escrituracoesFiscais) {
		if (escrituracoesFiscais == null) {
			escrituracoesFiscais = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
		}
		if (estados != null && !estados.isEmpty()) {
			escrituracoesFiscais.clear();
			for (EnumEstadoEscrituracao estado : estados) {
				escrituracoesFiscais.addAll(ControleEscrituracao.getSingleton().getEscrituracoesPorEstado(estado));
			}
		}
		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoesFiscais);
		DialogSelecionar<Escrituracao> telaSelecao = new DialogSelecionar(
				model,
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(),
				titulos.getDescricaoAjuda());
		telaSelecao.setMensagemLinhaNaoSelecionada("Nenhuma escrituração selecionada.");
		telaSelecao.setModoSelecao(modoSelecao);
		telaSelecao.getTabela().getColumnModel().getColumn(2).setPreferredWidth(80);
		telaSelecao.setSize(1000, 410);
		telaSelecao.setVisible(true);
		return telaSelecao.getObjetosSelecionados();
	}

	/**
	 * Per-state results go into a new ArrayList, so unlike the list variant no existing list is
	 * cleared. A null or empty estados shows the existing list as returned. Only one row may be
	 * chosen.
	 */
	@SuppressWarnings("unchecked")
	public Escrituracao exibirJanelaSelecaoEscrituracaoUnicaComFiltroEstados(TitulosFronteira titulos,
			java.util.List<EnumEstadoEscrituracao> estados) {

		List<Escrituracao> escrituracoesFiscais = new ArrayList<Escrituracao>();

		if (estados != null && !estados.isEmpty()) {
			for (EnumEstadoEscrituracao estado : estados) {
				escrituracoesFiscais.addAll(ControleEscrituracao.getSingleton().getEscrituracoesPorEstado(estado));
			}
		} else {
			escrituracoesFiscais = ControleEscrituracao.getSingleton().getEscrituracoesExistentes();
		}

		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoesFiscais);
		DialogSelecionar<Escrituracao> telaSelecao = new DialogSelecionar(
				model,
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, titulos.getTitulo(),
				titulos.getDescricaoAjuda());
		telaSelecao.setMensagemLinhaNaoSelecionada("Nenhuma escrituração selecionada.");
		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		telaSelecao.getTabela().getColumnModel().getColumn(2).setPreferredWidth(80);
		telaSelecao.setSize(1000, 410);
		telaSelecao.setVisible(true);
		return (Escrituracao) telaSelecao.getObjetoSelecionado();

	}

	/**
	 * Shows one message per result in list order, success or error according to
	 * isProcessadoComSucesso. Each is worded as the contributor name, a spaced hyphen, then the
	 * processing return text. An empty list shows nothing.
	 */
	public void exibirResultadoProcessamento(List<ResultadoTransmissao> listaResultadoProcessamento) {

		for (ResultadoTransmissao resultado : listaResultadoProcessamento) {
			if (resultado.isProcessadoComSucesso()) {
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemSucesso(resultado.getEscrituracao().getNomeContribuinte() + " - "
								+ resultado.getRetornoProcessamento());
			} else {
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemErro(resultado.getEscrituracao().getNomeContribuinte() + " - "
								+ resultado.getRetornoProcessamento());
			}
		}
	}
}
