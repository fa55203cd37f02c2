/*
 * Shows the ICMS IF report for an indicator chosen from a combo filled with 1900-register
 * indicators; each indicator carries its own ParametroPesquisa. btnGerarRelatorioClick looks the
 * chosen indicator up in the ICMS_IF enum cache and, on a hit, asks whether to rebuild.
 * btnReloadClick checks the held list against the controller and either reloads the combo and
 * clears the whole cache, or rebuilds the last generated report. itemSelecionado ties the two
 * together, holding the combo index of the last generation. Combo positions index straight into
 * the list, so list and combo must always be reloaded together.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato004.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.DialogoProgressoRelatorio;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.EnumRelatoriosTitulosExibidoAto004;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Painel corresponde ao relatório de ICMS - IF - detalhes dentro do novo padrão A004. 
 *
 */
public class PnlVisualizarRelatApurICMSIF extends PnlVisualizarRelatorioComParametroAto4 {

	private static final long serialVersionUID = 1L;

	private IControleGerarRelatorio controleGerarRelatorio;

	/**
	 * Indicators in the order they were loaded into the combo; combo indexes are used directly as
	 * positions in this list.
	 */
	private List<IndicadorApuracaoICMSReg1900> listaIndicadorApuracaoICMSReg1900;
	
	/**
	 * -99 means no generation has run since construction. After a run it holds the combo index
	 * read at that time, which may be -1.
	 */
	private int itemSelecionado = -99;
	

	private static String TITULO = EnumRelatoriosTitulosExibidoAto004.ICMS_IF.getTitulo(); 
	/**
	 * Warning shown when reload finds the indicator list changed after a report had been
	 * generated.
	 */
	private static String MSG = "Os parâmetros utilizados para Consulta foram atualizados no banco de dados.\n ";

	public PnlVisualizarRelatApurICMSIF() {
		super.getPnlAjuda().setDescricaoAjuda(TITULO);
	}
	
	public PnlVisualizarRelatApurICMSIF(IControleGerarRelatorio controleGerarRelatorio) throws ExcecaoBanco {
		this.getPnlAjuda().setDescricaoAjuda(TITULO);
		this.setCheckBoxExibirDetalheVisible(true);
		this.setTextoCheckBoxExibirDetalhes("Exibir subrelatórios...");
		this.controleGerarRelatorio = controleGerarRelatorio;
		this.listaIndicadorApuracaoICMSReg1900 = controleGerarRelatorio.getIndicadorDeApuracao_1900();
		// The combo is loaded even for an empty list, so inicializarRelatorio then sees zero items
		// and clears the report area.
		super.carregarJComboBoxParamentroIndicadorApur(listaIndicadorApuracaoICMSReg1900);
		this.inicializarRelatorio();
	}
	
	/**
	 * Auto-generates when the combo has exactly one indicator and clears the panel when it has
	 * none; otherwise it waits for a choice.
	 */
	private void inicializarRelatorio() throws ExcecaoBanco{
		if(super.getJComboBoxParametro1900ItemCount()==1){
			btnGerarRelatorioClick();
		}else if(super.getJComboBoxParametro1900ItemCount()==0){
			super.limpaPnlRelatorio();
		}
	}
	
	@Override
	protected void btnGerarRelatorioClick() throws ExcecaoBanco {
		
		itemSelecionado = this.getParamentroIndicadorApurIdexSelecionado();
		// Both -1 (no selection) and -99 skip generation. Any other index must lie within the
		// list, since it goes straight to List.get.
		if(itemSelecionado != -1 && itemSelecionado != -99){	
			IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900 = this.listaIndicadorApuracaoICMSReg1900.get(itemSelecionado);
			ParametroPesquisa parametroPesquisa = indicadorApuracaoICMSReg1900.getParametroPesquisa();
			parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
			// Read before any branch changes it, so a hit that rebuilds can restore the checkbox
			// to the flag stored in the enum.
			boolean estadoExibirDetalheDocumentos = EnumRelatoriosTitulosExibidoAto004.ICMS_IF.exibirDetalheDocumentos();
			
			JasperPrint jasperPrint = EnumRelatoriosTitulosExibidoAto004.ICMS_IF.obterRelatorioDoCache(indicadorApuracaoICMSReg1900);
			if(jasperPrint != null){
				// An answer of 0 rebuilds from the database. Any other answer copies the current
				// checkbox into the enum flag and shows the cached print unchanged.
				if(new ExibirMensagem().solicitarConfirmacao(this, "Deseja atualizar os dados do relatório selecionado?") == 0){
					setCheckBoxExibirDetalheSelected(estadoExibirDetalheDocumentos);
					viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoICMSIF(parametroPesquisa,indicadorApuracaoICMSReg1900,null),indicadorApuracaoICMSReg1900 ,EnumRelatoriosTitulosExibidoAto004.ICMS_IF);
				}else{
					EnumRelatoriosTitulosExibidoAto004.ICMS_IF.setExibirDetalheDocumentos(exibirDetalheDocumentos());
					viewRelatorioDoCache(jasperPrint);
				}
			}else{
				EnumRelatoriosTitulosExibidoAto004.ICMS_IF.setExibirDetalheDocumentos(exibirDetalheDocumentos());
				viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoICMSIF(parametroPesquisa,indicadorApuracaoICMSReg1900,null), indicadorApuracaoICMSReg1900, EnumRelatoriosTitulosExibidoAto004.ICMS_IF);		
			}
		}
	}

	@Override
	protected void btnReloadClick() {
			try {
				// Testo se o currentItem do GUI ou do BD foram atualizados. 
				if(itemSelecionado != -99 && controleGerarRelatorio.isChangelistaParametroPesquisa1900(this.listaIndicadorApuracaoICMSReg1900)){
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MSG);
					super.limpaPnlRelatorio();
					this.listaIndicadorApuracaoICMSReg1900 = controleGerarRelatorio.getIndicadorDeApuracao_1900();
					super.carregarJComboBoxParamentroIndicadorApur(listaIndicadorApuracaoICMSReg1900);
					// Recarregar o cache.
					EnumRelatoriosTitulosExibidoAto004.ICMS_IF.limparTodosRelatorioCache();
					// Recarregar a consulta do relatório.
					inicializarRelatorio();
				}else if((itemSelecionado == -99 || getParamentroIndicadorApurIdexSelecionado() == -1) && controleGerarRelatorio.isChangelistaParametroPesquisa1900(this.listaIndicadorApuracaoICMSReg1900)){
					// O objetivo desse código é recarregar o combo do relatório e cache.
					listaIndicadorApuracaoICMSReg1900 = controleGerarRelatorio.getIndicadorDeApuracao_1900();
					// Reached with a changed list only when itemSelecionado is still -99, because
					// any other value with a changed list takes the branch above. It reloads
					// silently, without the warning or clearing the panel.
					super.carregarJComboBoxParamentroIndicadorApur(listaIndicadorApuracaoICMSReg1900);
					EnumRelatoriosTitulosExibidoAto004.ICMS_IF.limparTodosRelatorioCache();
					inicializarRelatorio();
				}else{
					try{
						// Puts the combo back on the index of the last generation. An
						// IllegalArgumentException, which -99 may cause, is ignored and the lookup
						// below decides.
						super.restaurarJcomboBoxParamentroIndicadorApur(itemSelecionado);
					}catch(IllegalArgumentException e){}
					
					IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900 = null;
					try{
						// List.get throws for -99, -1 or an index past the end. In that case the
						// whole cache is cleared, the panel is cleared only if the combo is empty,
						// and reload returns without generating.
						indicadorApuracaoICMSReg1900 = this.listaIndicadorApuracaoICMSReg1900.get(itemSelecionado);
					}catch(Exception e){
						EnumRelatoriosTitulosExibidoAto004.ICMS_IF.limparTodosRelatorioCache();
						if(getJComboBoxParametro1900ItemCount()==0) limpaPnlRelatorio();
						return;
					}
					// Removing this entry means reload always rebuilds from the database instead
					// of serving the cached print.
					EnumRelatoriosTitulosExibidoAto004.ICMS_IF.limparRelatorioCache(indicadorApuracaoICMSReg1900);
					
					ParametroPesquisa parametroPesquisa = indicadorApuracaoICMSReg1900.getParametroPesquisa();
					parametroPesquisa.setExibirDetalheDocumentos(exibirDetalheDocumentos());
					// Rebuilds for the stored itemSelecionado and leaves the enum's detail flag
					// untouched, unlike the generation paths in btnGerarRelatorioClick.
					viewRelatorio(controleGerarRelatorio.gerarRelatorioRegistroFiscaisApuracaoICMSIF(parametroPesquisa,indicadorApuracaoICMSReg1900,null), indicadorApuracaoICMSReg1900, EnumRelatoriosTitulosExibidoAto004.ICMS_IF);		
				}
			} catch (ExcecaoBanco e) {
				// Only the generic parameter-loading message reaches the user; the original
				// exception is just printed.
				e.printStackTrace();
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoBanco(super.MSG_ERRO_CARREGAR_PARAMETROS));
			}
	}

	@Override
	protected IMostrarProgresso adicionarMostrarProgresso(){
		return new DialogoProgressoRelatorio(new Dialog(new Frame()), TITULO);
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato004.paineis.PnlVisualizarRelatorioComParametroAto4#recarregarJComboBoxParamentroIndicadorApur(java.awt.event.FocusEvent)
	 */
	@Override
	public void recarregarJComboBoxParamentroIndicadorApur(FocusEvent e) throws ExcecaoBanco {
		// Focus-driven refresh that reloads list and combo only on a reported change, then lets
		// inicializarRelatorio auto-generate or clear. It does not touch the cache.
		if(controleGerarRelatorio.isChangelistaParametroPesquisa1900(this.listaIndicadorApuracaoICMSReg1900)){
			this.listaIndicadorApuracaoICMSReg1900 = controleGerarRelatorio.getIndicadorDeApuracao_1900();
			super.carregarJComboBoxParamentroIndicadorApur(listaIndicadorApuracaoICMSReg1900);
			inicializarRelatorio();
		}	
	}

}
