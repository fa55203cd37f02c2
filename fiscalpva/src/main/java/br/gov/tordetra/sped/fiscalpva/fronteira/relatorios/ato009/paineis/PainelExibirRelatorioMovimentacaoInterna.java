/*
 * Shows the internal movement report for a period chosen from the K100 periods supplied by the
 * controller. Construction hides the detail checkbox, loads the periods, fills the combo and
 * builds a report right away when one period exists; when no period exists it still attempts
 * generation. Each generation copies the detail flag onto both the search parameter and the
 * MOVIMENTACAOINTERNA constant, consults that constant's cache under the parameter, and builds a
 * fresh report with a progress dialog only when nothing is cached. Reload clears the cached entry
 * before rebuilding, and the held period list tells recarregarJcombo when to refill the combo.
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
public class PainelExibirRelatorioMovimentacaoInterna extends PainelVisualizarRelatorioComParametro {
	private static final long serialVersionUID = 21;

	/**
	 * Set only by the constructor that takes a controller; the handlers below require it.
	 */
	private IControleGerarRelatorio controleGerarRelatorio;
	/**
	 * Periods currently in the combo; passed to isChangelistaParametroPesquisaK100 to decide
	 * whether to refetch.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;

	private static String TITULO = EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.getTitulo();

	/**
	 * Construtor padrão.
	 * 
	 */
	public PainelExibirRelatorioMovimentacaoInterna() {
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	/**
	 * Construtor que carregará a lista de parâmetros de pesquisa
	 * 
	 * @param controle
	 * @throws ExcecaoBanco
	 */
	public PainelExibirRelatorioMovimentacaoInterna(IControleGerarRelatorio controle) throws ExcecaoBanco {
		getPnlAjuda().setDescricaoAjuda(TITULO);
		// The checkbox is hidden, yet exibirDetalheDocumentos() is still read and forwarded on
		// every generation.
		setCheckBoxExibirDetalheVisible(false);
		this.controleGerarRelatorio = controle;

		listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracao_K100();
		if (!(listaParametroPesquisa.isEmpty())) {
			this.carregarJComboBoxParametros(listaParametroPesquisa);
			this.inicializarRelatorio();
			if (listaParametroPesquisa.size() == 1) {
				this.btnGerarRelatorioClick();	
			}
		} else {
			// With no K100 periods the combo stays empty and generation runs with whatever
			// parameter the controller returns for the current selection index.
			this.btnGerarRelatorioClick();
		}
	}

	/**
	 * One period means nothing to choose, so the report is built at once; zero periods clears the
	 * report area; more waits for the user.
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
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
		// The flag is set before the cache lookup so the parameter used as the key carries the
		// current choice.
		parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.obterRelatorioDoCache(parametroPesquisa);
		if (jasperPrint != null) {
			this.viewRelatorioDoCache(jasperPrint);
		} else {
			EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Nothing cached: a new progress dialog accompanies the build, and the result is shown
			// under the same parameter and constant.
			viewRelatorio(controleGerarRelatorio.gerarRelatorioMovimentacaoInterna(parametroPesquisa, adicionarMostrarProgresso()), parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA);
		}
	}

	@Override
	protected void btnReloadClick() {
		try {
			// Refreshing first makes the index read next point into the current period list.
			recarregarJcombo(null);
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
			parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Clearing comes after the flag is set, so the entry removed matches the parameter
			// that is about to be rebuilt.
			EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA.limparRelatorioCache(parametroPesquisa);
			viewRelatorio(controleGerarRelatorio.gerarRelatorioMovimentacaoInterna(parametroPesquisa, adicionarMostrarProgresso()), parametroPesquisa, EnumRelatoriosTitulosExibidoAto010.MOVIMENTACAOINTERNA);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// The user sees only this generic message; the original exception is printed.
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
			// An empty refetched list still replaces the held one but leaves the combo and report
			// unchanged.
			if (!(listaParametroPesquisa.isEmpty())) {
				this.carregarJComboBoxParametros(listaParametroPesquisa);
				this.inicializarRelatorio();
			}
		}
	}
}
