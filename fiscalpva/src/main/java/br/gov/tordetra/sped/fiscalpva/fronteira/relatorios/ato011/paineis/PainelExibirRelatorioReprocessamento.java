/*
 * Shows the report for the REPROCESSAMENTO enum constant for a period picked from a combo box. The
 * constructor fetches the periods from the controller, fills the combo and may generate a report
 * right away. Pressing generate resolves the selected index into a ParametroPesquisa and shows
 * either the constant's cached print or a newly generated one. Reload first refreshes the periods
 * through recarregarJcombo, then clears the cached print for the parameter and regenerates. The
 * stored list of periods is what recarregarJcombo checks against the controller to detect a
 * change.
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

public class PainelExibirRelatorioReprocessamento extends PainelVisualizarRelatorioComParametro {
	private static final long serialVersionUID = 128497039L;

	/**
	 * Source of the periods, of the parameter for an index and of the report itself. It is left
	 * null by the no-argument constructor, which every handler depends on not having been used.
	 */
	private IControleGerarRelatorio controleGerarRelatorio;
	/**
	 * Periods currently shown in the combo; the controller compares them with its own to decide
	 * whether a reload is needed.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;

	/**
	 * Taken from the enum constant when the class loads; used for the help text and for the
	 * progress dialog title.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.getTitulo();	

	public PainelExibirRelatorioReprocessamento() {
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	public PainelExibirRelatorioReprocessamento(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		getPnlAjuda().setDescricaoAjuda(TITULO);
		setCheckBoxExibirDetalheVisible(false);
		
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100(); 

		// The combo must be loaded before a report is built so the selected index points at a real
		// entry. An empty list still triggers a report request for whatever index the superclass
		// gives.
		if (!listaParametroPesquisa.isEmpty()) {
			carregarJComboBoxParametros(listaParametroPesquisa);
			inicializarRelatorio();
			// With only one period there is nothing to choose, so its report is produced
			// immediately.
			if (listaParametroPesquisa.size() == 1){
				btnGerarRelatorioClick();
			}
		} else {
			btnGerarRelatorioClick();
		}
	}

	/**
	 * Exactly one combo entry means its report is built at once, and zero entries means the report
	 * area is cleared. Any larger count leaves the choice to the user.
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {		
		if (getJComboBoxItemCount() == 1) {
			btnGerarRelatorioClick();
		} else if (getJComboBoxItemCount() == 0) {
			limpaPnlRelatorio();
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		// The selected combo position is turned into a parameter by the controller, and the cache
		// lookup below is keyed by that parameter.
		ParametroPesquisa parametroPesquisa = this.controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
		parametroPesquisa.setExibirDetalheDocumentos ( this.exibirDetalheDocumentos() );		
	
		// When this returns a print, the report for the parameter already exists and is displayed
		// as is.
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.obterRelatorioDoCache(parametroPesquisa);
	    
	    if (jasperPrint != null){
	    	viewRelatorioDoCache(jasperPrint);
	    }else{	    
	    	// The enum constant receives the same detail flag as the parameter before the
	    	// controller builds the report.
	    	EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.setExibirDetalheDocumentos( exibirDetalheDocumentos() );
	    	viewRelatorio(controleGerarRelatorio.gerarRelatorioReprocessamento(parametroPesquisa, adicionarMostrarProgresso()), parametroPesquisa,EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO);
	    }
	}

	@Override
	protected void btnReloadClick() {
		try {
			// The period list is refreshed first so that the index read next reflects any change.
			recarregarJcombo(null);
			
		    ParametroPesquisa parametroPesquisa = this.controleGerarRelatorio.getParametroPesquisa_K100(getIdexSelecionado());
 			parametroPesquisa.setExibirDetalheDocumentos( this.exibirDetalheDocumentos() );

			EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.setExibirDetalheDocumentos( this.exibirDetalheDocumentos() );
     		// Discarding the cached print guarantees that the call below produces a fresh report.
     		EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.limparRelatorioCache(parametroPesquisa);

			viewRelatorio(this.controleGerarRelatorio.gerarRelatorioReprocessamento(parametroPesquisa,  adicionarMostrarProgresso()), 
					      parametroPesquisa, 
					      EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO);
		} catch (final ExcecaoBanco e) {
			// The stack trace is printed and a generic message goes to the front-end handler, so
			// the exception does not leave this method.
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(
					new ExcecaoBanco("Erro ao carregar paramentros para pesquisa."));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {
		// A new dialog with its own owner Frame is built on every call, titled with TITULO.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
		// Only a change reported by the controller refreshes the list. An empty new list replaces
		// the stored one but leaves the combo as it was.
		if (this.controleGerarRelatorio.isChangelistaParametroPesquisaK100(listaParametroPesquisa)) {
			listaParametroPesquisa = this.controleGerarRelatorio.getPeriodosDeApuracao_K100();
			if (!listaParametroPesquisa.isEmpty()) {
				carregarJComboBoxParametros(listaParametroPesquisa);
				inicializarRelatorio();
			}
		}
	}
}
