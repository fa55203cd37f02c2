/*
 * Shows the entry-documents report for a period picked from a combo box filled with the ICMS E100
 * periods that the controller supplies. The constructor that takes a controller loads those
 * periods, fills the combo and, through inicializarRelatorio, builds the report at once when only
 * one period exists. Generation first asks the DOCUMENTOS_ENTRADA cache for a report keyed by the
 * selected parameter and builds a new one only when nothing is cached. Reload drops that cache
 * entry so the report is rebuilt, and the held period list tells recarregarJcombo when the combo
 * must be refilled.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato006.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio_OIE;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioEntrada_OIE extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 1L;
	/**
	 * Set only by the constructor that takes a controller; every handler below dereferences it.
	 */
	private IControleGerarRelatorio_OIE controleGerarRelatorio;
	/**
	 * Period list last loaded into the combo; recarregarJcombo hands it back to the controller to
	 * learn whether the periods have changed.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;
	private static String TITULO = EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA.getTitulo();

	/**
	 * Construtor padrão.
	 * 
	 */
	public PnlVisualizarRelatorioEntrada_OIE() {
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	/**
	 * Construtor que carregará a lista de parâmetros de pesquisa
	 * 
	 * @param controle
	 * @throws ExcecaoBanco
	 */
	public PnlVisualizarRelatorioEntrada_OIE(IControleGerarRelatorio_OIE controle) throws ExcecaoBanco {
		getPnlAjuda().setDescricaoAjuda(TITULO);
		this.controleGerarRelatorio = controle;
		listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();
		// An empty period list leaves the combo unfilled and no report is attempted.
		if (!(listaParametroPesquisa.isEmpty())) {
			this.carregarJComboBoxParametros(listaParametroPesquisa);
			this.inicializarRelatorio();
		}
	}

	/**
	 * With exactly one period there is nothing to choose, so the report is built immediately; with
	 * several, the panel waits for the user; a count of zero clears the report area.
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {
		if (getJComboBoxItemCount() == 1) {
			this.btnGerarRelatorioClick();
		} else if (getJComboBoxItemCount() == 0) {
			this.limpaPnlRelatorio();
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E100(getIdexSelecionado());
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA.obterRelatorioDoCache(parametroPesquisa);
		if (jasperPrint != null) {
			this.viewRelatorioDoCache(jasperPrint);
		} else {
			// Nothing cached: the report is built with null as the progress argument and shown
			// along with its parameter and title constant, so later calls can find it in the
			// cache.
			viewRelatorio(controleGerarRelatorio.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA);
		}
	}

	@Override
	protected void btnReloadClick() {
		try {
			// Refreshes the combo first so that the selected index read on the next line refers to
			// the current period list.
			recarregarJcombo(null);
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E100(getIdexSelecionado());
			// Removing the cached entry makes the next line build a fresh report instead of
			// showing the stored one.
			EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA.limparRelatorioCache(parametroPesquisa);
			viewRelatorio(controleGerarRelatorio.gerarRelatorioDocumentosFiscaisEntrada(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.DOCUMENTOS_ENTRADA);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// The original exception is only printed; the user sees the generic parameter-loading
			// message.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(MSG_ERRO_CARREGAR_PARAMETROS));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
		if (controleGerarRelatorio.isChangelistaParametroPesquisaE100(listaParametroPesquisa)) {
			// The held list is replaced even when the new one is empty, but in that case the combo
			// keeps its previous items.
			listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();
			if (!(listaParametroPesquisa.isEmpty())) {
				this.carregarJComboBoxParametros(listaParametroPesquisa);
				this.inicializarRelatorio();
			}
		}
	}
}
