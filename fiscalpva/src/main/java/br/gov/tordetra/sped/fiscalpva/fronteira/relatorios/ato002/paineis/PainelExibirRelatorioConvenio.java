/*
 * Swing panel that shows the ICMS agreement report (CONVENIO_ICMS) for a period picked in a combo
 * filled from the controller's E100 period list. The constructor loads the periods and may
 * generate a report at once. btnGerarRelatorioClick serves the JasperPrint cached by the enum
 * constant when there is one, and otherwise asks the controller to build it. btnReloadClick
 * refreshes the combo, drops that period's cache entry and always rebuilds. The enum constant also
 * holds the state of the 'Detalhes de Documentos Fiscais' checkbox: each fresh generation writes
 * it, and a cache hit reads it back.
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

public class PainelExibirRelatorioConvenio extends PainelVisualizarRelatorioComParametro  {

	private static final long serialVersionUID = 1L;

	private IControleGerarRelatorio controleGerarRelatorio;
	
	private  List<ParametroPesquisa> listaParametroPesquisa;
		
	/**
	 * Resolved once when the class loads; it labels both the help panel and the progress dialog.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS.getTitulo();
		
	/**
	 * Sets only the help text and leaves controleGerarRelatorio null, so the report actions need
	 * the constructor that takes a controller.
	 */
	public PainelExibirRelatorioConvenio() {		
		getPnlAjuda().setDescricaoAjuda(TITULO);
	}

	
	public PainelExibirRelatorioConvenio(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		
		super();
		
		getPnlAjuda().setDescricaoAjuda(TITULO);
		
		setCheckBoxExibirDetalheVisible(true);
		
		this.controleGerarRelatorio = controleGerarRelatorio;

		// Kept in the field so recarregarJcombo can ask the controller whether the periods changed
		// since this load.
		listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();
		
		if(!listaParametroPesquisa.isEmpty()) {
			carregarJComboBoxParametros(listaParametroPesquisa);	
			inicializarRelatorio();
		    // With exactly one period, the report is requested here as well as by
		    // inicializarRelatorio when the combo holds one item.
		    if(listaParametroPesquisa.size() == 1) {
		    	btnGerarRelatorioClick();
		    }
		}else {
			// Even with no periods the generation path runs, using whatever index
			// getIdexSelecionado gives for the empty combo.
			btnGerarRelatorioClick();			
		}
	}

	
	/**
	 * Gera o relatório quando há um único período na combo, ou limpa o painel quando não há nenhum.
	 * 
	 * @throws ExcecaoBanco
	 */
	private void inicializarRelatorio() throws ExcecaoBanco {
		
		// With two or more items nothing is generated here; the user must pick a period and ask
		// for the report.
		if(getJComboBoxItemCount() == 1) {			
			btnGerarRelatorioClick();
		}else if(getJComboBoxItemCount() == 0) {			
			limpaPnlRelatorio();
		}
	}

	 @Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		
		 ParametroPesquisa parametroPesquisa =  controleGerarRelatorio.getParametroPesquisa_E100( getIdexSelecionado() );
		 
		 // seta preferência de seleção do CheckBox 'Detalhes de Documentos Fiscais'
		 parametroPesquisa.setExibirDetalheDocumentos( exibirDetalheDocumentos() );
		 
		 // Read before the cache lookup because a hit sets the checkbox back to this stored state,
		 // the one saved at the last fresh generation of this report type; for example, the box is
		 // unchecked if that build had details off.
		 boolean estadoExibirDetalheDocumentos = EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS.exibirDetalheDocumentos(); 
		 
		 JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS.obterRelatorioDoCache(parametroPesquisa);
			
		 if(jasperPrint != null) {
			 setCheckBoxExibirDetalheSelected(estadoExibirDetalheDocumentos);
			 viewRelatorioDoCache(jasperPrint);
		 } else {
			// seta valor da preferência do CheckBox 'Detalhes de Documentos Fiscais' do Enum correpondente ao relatório
			EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS.setExibirDetalheDocumentos( exibirDetalheDocumentos() ); 
			// On a miss, the current checkbox state is stored in the enum first, so a later cache
			// hit can restore it.
			viewRelatorio(controleGerarRelatorio.gerarRelatorioConvenioIcms(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS);
		 }
	}

	@Override
	protected void btnReloadClick() {		
		try {			
			// Runs first so that the index read next refers to the refreshed combo.
			recarregarJcombo(null);			
			ParametroPesquisa parametroPesquisa =  controleGerarRelatorio.getParametroPesquisa_E100( getIdexSelecionado() );
			parametroPesquisa.setExibirDetalheDocumentos( exibirDetalheDocumentos() );
			// seta valor da preferência do CheckBox 'Detalhes de Documentos Fiscais' do Enum correpondente ao relatório
			EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS.setExibirDetalheDocumentos( exibirDetalheDocumentos() ); 
			// Removing this period's cached print makes the following call rebuild the report
			// instead of reusing the stored one.
			EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS.limparRelatorioCache(parametroPesquisa);
			viewRelatorio(controleGerarRelatorio.gerarRelatorioConvenioIcms(parametroPesquisa, null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.CONVENIO_ICMS);
		} catch (ExcecaoBanco e) {
			e.printStackTrace();
			// Only a stack trace of the original exception is printed; the user is shown a new
			// ExcecaoBanco with a fixed message.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco("Erro ao carregar paramentros para pesquisa."));
		}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso() {		
		// A new owner Frame and Dialog are created on each call.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);		
	}


	@Override
	public void recarregarJcombo(FocusEvent e) throws ExcecaoBanco {
		
		// Nothing is reloaded unless the controller reports that the stored list differs. An empty
		// new list replaces the field, but the combo and the report are left as they were.
		if(controleGerarRelatorio.isChangelistaParametroPesquisaE100(listaParametroPesquisa)){			
			listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E100();			
			if(!listaParametroPesquisa.isEmpty()) {
				carregarJComboBoxParametros(listaParametroPesquisa);		
				inicializarRelatorio();				
			}
		}
	}
}
