/*
 * Shows the ICMS substituição tributária (ST) report for a period chosen from a combo filled with
 * E200 periods from the controller. The constructor loads the periods and may generate a report at
 * once. btnGerarRelatorioClick shows a print from the ICMS_ST enum cache or builds a new one.
 * btnReloadClick refreshes the combo when the controller reports a changed list, drops the cached
 * entry and always rebuilds. The detail-documents flag lives both in the checkbox and in the
 * ICMS_ST enum, and the two are synced at each generation.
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

/**
 * Painel para visualizar o relatório de apuração do ICMS - SUBSTITUIÇÃO TRIBUTÁRIA. 
 *
 */
public class PnlVisualizarRelatorioSubstituicaoTributaria extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 1L;

	private IControleGerarRelatorio controleGerarRelatorio;
	/**
	 * Read once from the ICMS_ST enum when the class loads; it titles both the help panel and the
	 * progress dialog.
	 */
	private static String TITULO = EnumRelatoriosTitulosExibidoAto002.ICMS_ST.getTitulo(); 

	/**
	 * Last E200 period list fetched from the controller. recarregarJcombo hands it back to the
	 * controller to detect changes, so it must be replaced whenever the combo is reloaded from a
	 * new list.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;

	public PnlVisualizarRelatorioSubstituicaoTributaria() {
		super.getPnlAjuda().setDescricaoAjuda(TITULO);
	}
	
	public PnlVisualizarRelatorioSubstituicaoTributaria(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
		this.setCheckBoxExibirDetalheVisible(true);
		this.setTextoCheckBoxExibirDetalhes("Exibir subrelatórios...");
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E200();
		if(!listaParametroPesquisa.isEmpty()){
			super.carregarJComboBoxParametroE200(listaParametroPesquisa);
			this.inicializarRelatorio();
			if(listaParametroPesquisa.size()==1) btnGerarRelatorioClick();
		}else{
			// With no periods the combo is never loaded, and a report is still requested using
			// whatever index the combo reports.
			btnGerarRelatorioClick();
		}
	}
	
	/**
	 * Generates without a click when the combo holds exactly one item, and clears the report area
	 * when it holds none. With two or more items it waits for the user to choose.
	 */
	private void inicializarRelatorio() throws ExcecaoBanco{
		if(super.getJComboBoxItemCount()==1){
			btnGerarRelatorioClick();
		}else if(super.getJComboBoxItemCount()==0){
			super.limpaPnlRelatorio();
		}
	}

	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E200(this.getIdexSelecionado());
		// The current checkbox value is set on the parameter before both the cache lookup and any
		// generation.
		parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
		
		// The enum's stored flag is read before the else branch can overwrite it, so a cache hit
		// puts the checkbox back to the state the cached print was built with.
		boolean estadoExibirDetalheDocumentos = EnumRelatoriosTitulosExibidoAto002.ICMS_ST.exibirDetalheDocumentos();
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto002.ICMS_ST.obterRelatorioDoCache(parametroPesquisa);
		if(jasperPrint != null){
			setCheckBoxExibirDetalheSelected(estadoExibirDetalheDocumentos);
			viewRelatorioDoCache(jasperPrint);
		}else{
			// On a miss the enum records the current checkbox state, which a later cache hit reads
			// back and restores.
			EnumRelatoriosTitulosExibidoAto002.ICMS_ST.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoICMSST(parametroPesquisa,null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.ICMS_ST);		
		}		
	}

	@Override
	protected void btnReloadClick() {
		try {
			// The combo is refreshed first, and only when the E200 list changed, so the selected
			// index read next refers to the current list.
			recarregarJcombo(null);
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_E200(this.getIdexSelecionado());
			parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			
			EnumRelatoriosTitulosExibidoAto002.ICMS_ST.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Dropping this parameter's cache entry makes reload always rebuild the report from
			// the controller, whereas btnGerarRelatorioClick reuses the cache.
			EnumRelatoriosTitulosExibidoAto002.ICMS_ST.limparRelatorioCache(parametroPesquisa);
			
			
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoICMSST(parametroPesquisa,null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto002.ICMS_ST);
		} catch (ExcecaoBanco e) {
			// The original exception is only printed; the user-facing handler receives a new
			// ExcecaoBanco carrying the generic parameter-loading message.
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(super.MSG_ERRO_CARREGAR_PARAMETROS));
		}	
	}
	
	@Override
	protected IMostrarProgresso adicionarMostrarProgresso(){
		// Each call builds a new progress dialog owned by a fresh Frame, which AWT does not show
		// by default, titled with TITULO.
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	/* (non-Javadoc) 
	 * @see br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro#recarregarJcombo(java.awt.event.FocusEvent)
	 */
	@Override
	public void recarregarJcombo(FocusEvent e)throws ExcecaoBanco {
		// Nothing happens unless the controller reports that the held list differs. An empty new
		// list still replaces the field but leaves the combo and the report as they were.
		if(controleGerarRelatorio.isChangelistaParametroPesquisaE200(this.listaParametroPesquisa)){
			this.listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoDoICMS_E200();
			if(!listaParametroPesquisa.isEmpty()){
				super.carregarJComboBoxParametroE200(listaParametroPesquisa);
				this.inicializarRelatorio();
		   }
      }	
	}

}
