/*
 * Shows the CIAP apuração demonstrative for a period chosen from a combo filled with G110 periods
 * from the controller. The constructor loads the periods and may generate at once.
 * btnGerarRelatorioClick shows the CIAP enum's cached print for the selected period or builds a
 * new one. btnReloadClick refreshes the combo when the controller reports a change, drops that
 * period's cache entry and always rebuilds. No detail-documents flag is involved anywhere.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato004.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosTitulosExibidoAto004;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Painel para visualizar o relatório de demonstrativo de apuração do CIAP 
 *
 */
public class PnlVisualizarRelatorioCiap extends PainelVisualizarRelatorioComParametro {

	private static final long serialVersionUID = 1L;

	private IControleGerarRelatorio controleGerarRelatorio;
	private static String TITULO = EnumRelatoriosTitulosExibidoAto004.CIAP.getTitulo(); 

	/**
	 * Last G110 period list fetched. recarregarJcombo hands it back to the controller to detect
	 * changes, so it must stay in step with the combo.
	 */
	private List<ParametroPesquisa> listaParametroPesquisa;

	public PnlVisualizarRelatorioCiap() {
		super.getPnlAjuda().setDescricaoAjuda(TITULO);
	}
	
	public PnlVisualizarRelatorioCiap(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoCiap_G110();
		if(!listaParametroPesquisa.isEmpty()){
			super.carregarJComboBoxParametros(listaParametroPesquisa);
			this.inicializarRelatorio();
			if(listaParametroPesquisa.size()==1) btnGerarRelatorioClick();
		}else{
			// With no periods the combo is never loaded, yet a report is still requested using
			// whatever index the combo reports.
			btnGerarRelatorioClick();
		}
	}
	
	/**
	 * One combo item triggers generation without a click, and zero items clear the report area.
	 * Two or more wait for the user's choice.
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
		ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_G110(this.getIdexSelecionado());
		// The parameter is passed to the cache lookup and to generation exactly as the controller
		// returned it.
		JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto004.CIAP.obterRelatorioDoCache(parametroPesquisa);
		if(jasperPrint != null){
			viewRelatorioDoCache(jasperPrint);
		}else{
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisCiap(parametroPesquisa,null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto004.CIAP);		
		}		
	}

	@Override
	protected void btnReloadClick() {
		try {
			// The combo is refreshed first, and only on a reported change, so the selected index
			// maps into the current period list.
			recarregarJcombo(null);
			
			ParametroPesquisa parametroPesquisa = controleGerarRelatorio.getParametroPesquisa_G110(this.getIdexSelecionado());
			// Removing the entry makes reload rebuild from the database even when a cached print
			// exists.
			EnumRelatoriosTitulosExibidoAto004.CIAP.limparRelatorioCache(parametroPesquisa);
			
			viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisCiap(parametroPesquisa,null), parametroPesquisa, EnumRelatoriosTitulosExibidoAto004.CIAP);
		} catch (ExcecaoBanco e) {
			// The caught exception is only printed; the handler gets a new ExcecaoBanco with the
			// generic parameter-loading message.
			e.printStackTrace();
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(super.MSG_ERRO_CARREGAR_PARAMETROS));
		}		
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso(){
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	/* (non-Javadoc) 
	 * @see br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelVisualizarRelatorioComParametro#recarregarJcombo(java.awt.event.FocusEvent)
	 */
	@Override
	public void recarregarJcombo(FocusEvent e)throws ExcecaoBanco {
		// Acts only on a reported change. An empty new list replaces the field but keeps the old
		// combo items and the report shown.
		if(controleGerarRelatorio.isChangelistaParametroPesquisaG110(listaParametroPesquisa)){
			listaParametroPesquisa = controleGerarRelatorio.getPeriodosDeApuracaoCiap_G110();
			if(!listaParametroPesquisa.isEmpty()){
				super.carregarJComboBoxParametros(listaParametroPesquisa);
				this.inicializarRelatorio();
		   }
      }
	}

}
