/*
 * Swing panel that shows the IPI apuration report (APURACAO_IPI) for a period picked in a combo.
 * The periods come from the controller's E500 list with indicator and are loaded through
 * carregarJComboBoxParametroE500ComIndicador. btnGerarRelatorioClick returns the JasperPrint
 * cached in the enum constant when one exists, and otherwise asks the controller to generate it.
 * btnReloadClick refreshes the combo, clears that period's cache entry and always regenerates.
 * Unlike the ICMS agreement panel, it keeps no checkbox state.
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

public class PnlVisualizarRelatorioApuracaoIpi extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 1L;
	
	private IControleGerarRelatorio controleGerarRelatorio;
	
	/**
	 * Read once at class load; it is used for the help text and the progress dialog title.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto002.APURACAO_IPI.getTitulo();
	
	private  List<ParametroPesquisa> listaParametroPesquisa;
	 		
	/**
	 * Leaves controleGerarRelatorio null, so the report actions need the constructor that takes a
	 * controller.
	 */
	public PnlVisualizarRelatorioApuracaoIpi() {		
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}
	
	public PnlVisualizarRelatorioApuracaoIpi(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		
		super();
		
		getPnlAjuda().setDescricaoAjuda(TITULO);

		this.controleGerarRelatorio = controleGerarRelatorio;
		
		// Kept so that recarregarJcombo can ask the controller whether this list is still current.
		listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E500_IND_APUR();
		
		if(!listaParametroPesquisa.isEmpty()) {
			carregarJComboBoxParametroE500ComIndicador(listaParametroPesquisa);	
			inicializarRelatorio();
		    // A single period triggers generation here, in addition to the call
		    // inicializarRelatorio makes for a one-item combo.
		    if(listaParametroPesquisa.size() == 1) {
		    	btnGerarRelatorioClick();
		    }
		}else {
			// With no periods the generation path still runs, using the index getIdexSelecionado
			// returns for an empty combo.
			btnGerarRelatorioClick();			
		}

	}

	/**
	 * Gera o relatório quando há um único período na combo, ou limpa o painel quando não há nenhum.
	 * 
	 * @throws ExcecaoBanco
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {
		
		// With two or more items nothing is generated until the user picks a period.
		if(getJComboBoxItemCount() == 1) {
			btnGerarRelatorioClick();
		}else if(getJComboBoxItemCount() == 0) {			
			limpaPnlRelatorio();
		}
	}

	 @Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		 
		 // The search parameter is fetched from the controller by the selected combo index.
		 ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E500_IND_APUR( getIdexSelecionado() );
		 
		 JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.APURACAO_IPI.obterRelatorioDoCache(parametroPesquisa);
			
		 if(jasperPrint != null) {
			 viewRelatorioDoCache(jasperPrint);
		 } else {
			 viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoDosValoresDoIPI(parametroPesquisa, null), 
					 parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.APURACAO_IPI);
		 }
	}

	@Override
	protected void btnReloadClick() {		
		try {			
			// Refreshes the combo first so that the index read below reflects it.
			recarregarJcombo(null);			
			ParametroPesquisa parametroPesquisa =  controleGerarRelatorio.getParametroPesquisa_E500_IND_APUR( getIdexSelecionado() );
			// Clearing the cached print makes the next call rebuild the report rather than reuse
			// the stored one.
			EnumRelatoriosTitulosExibidoAto002.APURACAO_IPI.limparRelatorioCache(parametroPesquisa);
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoDosValoresDoIPI(parametroPesquisa, null), parametroPesquisa,
																						EnumRelatoriosTitulosExibidoAto002.APURACAO_IPI);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// The error is reported as a new exception carrying the inherited message; the
			// original is only printed.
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
		
		// Reloads only when the controller reports a change against the stored list. An empty new
		// list replaces the field, but the combo and the report stay as they were.
		if(controleGerarRelatorio.isChangelisParametroPesquisa_E500_IND_APUR(listaParametroPesquisa)){			
			listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E500_IND_APUR();		
			if(!listaParametroPesquisa.isEmpty()) {
				carregarJComboBoxParametroE500ComIndicador(listaParametroPesquisa);		
				inicializarRelatorio();				
			}
		}
	}
}
