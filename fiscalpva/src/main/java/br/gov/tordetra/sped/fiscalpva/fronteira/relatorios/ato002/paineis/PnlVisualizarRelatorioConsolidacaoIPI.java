/*
 * Swing panel that shows the IPI consolidation report (CONSOLIDACAO_IPI) for a period picked in a
 * combo filled from the controller's E500 period list. The constructor loads the periods and may
 * generate a report at once. btnGerarRelatorioClick serves the JasperPrint cached in the enum
 * constant when there is one, and otherwise asks the controller to build it. btnReloadClick
 * refreshes the combo, drops that period's cache entry and always rebuilds. The constructor and
 * recarregarJcombo share the listaParametroPesquisa field, which is used to detect changes in the
 * periods.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class PnlVisualizarRelatorioConsolidacaoIPI extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 1L;
	
	private IControleGerarRelatorio controleGerarRelatorio;
	
	/**
	 * Resolved once when the class loads; it labels the help panel and the progress dialog.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto002.CONSOLIDACAO_IPI.getTitulo();
		 
	private  List<ParametroPesquisa> listaParametroPesquisa;
	
	/**
	 * Sets only the help text and leaves controleGerarRelatorio null, so generating or reloading
	 * needs the controller constructor.
	 */
	public PnlVisualizarRelatorioConsolidacaoIPI() {		
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}
	
	public PnlVisualizarRelatorioConsolidacaoIPI(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		
		super();
		
		getPnlAjuda().setDescricaoAjuda(TITULO);

		this.controleGerarRelatorio = controleGerarRelatorio;
		
		// Stored so that recarregarJcombo can later compare it with current data.
		listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E500();
		
		if(!listaParametroPesquisa.isEmpty()) {
			carregarJComboBoxParametros(listaParametroPesquisa);	
			inicializarRelatorio();
		    // With one period, generation runs here as well as in inicializarRelatorio when the
		    // combo holds one item.
		    if(listaParametroPesquisa.size() == 1) {
		    	btnGerarRelatorioClick();
		    }
		}else {
			// An empty period list still goes through generation, with the index
			// getIdexSelecionado gives for an empty combo.
			btnGerarRelatorioClick();			
		}

	}
	
	/**
	 * Gera o relatório quando há um único período na combo, ou limpa o painel quando não há nenhum.
	 * 
	 * @throws ExcecaoBanco
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {
		
		// Two or more items leave the panel unchanged until the user picks a period.
		if(getJComboBoxItemCount() == 1) {			
			btnGerarRelatorioClick();
		}else if(getJComboBoxItemCount() == 0) {			
			limpaPnlRelatorio();
		}
	}	
	
	 @Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {				 
		// The search parameter is looked up by the selected combo index, and the cache is then
		// checked for that parameter.
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E500(getIdexSelecionado());
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.CONSOLIDACAO_IPI.obterRelatorioDoCache(parametroPesquisa);
			
		if(jasperPrint != null) {
			viewRelatorioDoCache(jasperPrint);
		} else {
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisConsolidacaoIPI(parametroPesquisa, null), 
					 parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.CONSOLIDACAO_IPI);
		}
	}

	@Override
	protected void btnReloadClick() {		
		try {			
			// Runs first so that the index read below refers to the refreshed combo.
			recarregarJcombo(null);			
			ParametroPesquisa parametroPesquisa =  controleGerarRelatorio.getParametroPesquisa_E500( getIdexSelecionado() );
			// Removing the cached print for this period makes the following call build the report
			// again.
			EnumRelatoriosTitulosExibidoAto002.CONSOLIDACAO_IPI.limparRelatorioCache(parametroPesquisa);
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisConsolidacaoIPI(parametroPesquisa, null), parametroPesquisa, 
																						EnumRelatoriosTitulosExibidoAto002.CONSOLIDACAO_IPI);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// The user sees a new exception with the inherited message; the original exception is
			// only printed.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(MSG_ERRO_CARREGAR_PARAMETROS));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {		
		// A new owner Frame and Dialog are created on each call.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);		
	}


	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {		
		// Nothing happens unless the controller reports that the stored list changed; an empty new
		// list replaces the field but leaves the combo untouched.
		if(controleGerarRelatorio.isChangelisParametroPesquisa_E500(listaParametroPesquisa)){			
			listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E500();	
			if(!listaParametroPesquisa.isEmpty()) {
				// Refills the combo through the indicator-aware loader before re-running the
				// one-item and zero-item checks.
				carregarJComboBoxParametroE500ComIndicador(listaParametroPesquisa);		
				inicializarRelatorio();				
			}
		}
	}
}
