/*
 * Displays the DIFAL report for ICMS E300 apportionment periods, using the same combo-driven flow
 * as the other report panels. This panel also shows the detail checkbox, labelled for subreports.
 * The checkbox state goes onto each ParametroPesquisa and onto the DIFAL enum constant. When a
 * print is served from the enum's cache, the checkbox is reset to the state the enum held, so the
 * display matches how that print was built. Reload clears the cached print for the selected
 * parameter before regenerating with a progress display.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato010.paineis;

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

public class PnlVisualizarRelatorioDIFAL extends PainelVisualizarRelatorioComParametro {
	private static final long serialVersionUID = 1L;
	private IControleGerarRelatorio controleGerarRelatorio;
	private static String TITULO = EnumRelatoriosTitulosExibidoAto010.DIFAL.getTitulo();
	/**
	 * Last E300 period list. It is compared against the controller's data in recarregarJcombo and
	 * must be updated whenever the combo is refilled.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;
	
	/**
	 * Sets only the help text; the controller stays null, so generation and reload need the other
	 * constructor.
	 */
	public PnlVisualizarRelatorioDIFAL() {
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
	}
	
	public PnlVisualizarRelatorioDIFAL(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
		// Unlike the K100 panels, the detail checkbox is visible here, and its text is replaced.
		this.setCheckBoxExibirDetalheVisible(true);
		this.setTextoCheckBoxExibirDetalhes("Exibir subrelatórios...");
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E300();
		
		// A single period reaches btnGerarRelatorioClick twice, once through inicializarRelatorio
		// and once through the size check. An empty list still calls it with the current combo
		// index.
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
	 * Inicializa relatório. Gera o relatório quando há um único parâmetro e limpa o painel quando não há nenhum
	 * @throws ExcecaoBanco 
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {
		// Item count decides: one item generates, zero clears the report area, and more than one
		// leaves the choice to the user.
		if (this.getJComboBoxItemCount() == 1) {
			this.btnGerarRelatorioClick();
		} else if (this.getJComboBoxItemCount() == 0) {
			this.limpaPnlRelatorio();
		}
	}
	
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco	 {
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E300(getIdexSelecionado());
		parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
		// Read before any setter call on the enum, so it holds the detail flag from the last
		// generation, not the current checkbox value.
		boolean estadoExibirDetalheDocumentos = EnumRelatoriosTitulosExibidoAto010.DIFAL.exibirDetalheDocumentos();
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto010.DIFAL.obterRelatorioDoCache(parametroPesquisa);
		if (jasperPrint != null) {
			// On a cache hit, the checkbox goes back to the stored flag. The detail option the
			// user ticked is therefore replaced by the one the cached print was built with.
			setCheckBoxExibirDetalheSelected(estadoExibirDetalheDocumentos);
			viewRelatorioDoCache(jasperPrint);
		} else {				
			(EnumRelatoriosTitulosExibidoAto010.DIFAL).setExibirDetalheDocumentos(exibirDetalheDocumentos());
			viewRelatorio(controleGerarRelatorio.gerarRelatorioDIFAL(parametroPesquisa, adicionarMostrarProgresso()), parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.DIFAL);
		}		
	}

	@Override
	protected void btnReloadClick() {
		try {
			// The combo is refreshed first, so getIdexSelecionado below points into the current
			// period list.
			recarregarJcombo(null);			
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E300(this.getIdexSelecionado());
			parametroPesquisa.setExibirDetalheDocumentos(this.exibirDetalheDocumentos());
			(EnumRelatoriosTitulosExibidoAto010.DIFAL).setExibirDetalheDocumentos(this.exibirDetalheDocumentos());
			(EnumRelatoriosTitulosExibidoAto010.DIFAL).limparRelatorioCache(parametroPesquisa);
			// The cache entry was removed just above, so this always generates anew with a fresh
			// progress dialog.
			this.viewRelatorio(controleGerarRelatorio.gerarRelatorioDIFAL(parametroPesquisa, adicionarMostrarProgresso()), parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.DIFAL);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(MSG_ERRO_CARREGAR_PARAMETROS));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// Each call builds a new progress dialog owned by a new Frame, titled with the DIFAL
		// report title.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
		// Only an E300 change reported by the controller triggers a re-query. An empty new list
		// updates the field but leaves the combo as it was.
		if (this.controleGerarRelatorio.isChangelistaParametroPesquisaE300(listaParametroPesquisa)) {
			this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E300();
			if (!this.listaParametroPesquisa.isEmpty()) {
				this.carregarJComboBoxParametros(listaParametroPesquisa);
				this.inicializarRelatorio();
			}
		}
	}
}
