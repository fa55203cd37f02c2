/*
 * Deletes every record in each tab of the tabbed child panel shown below a tabular record panel,
 * as the special handling run by the inherited delete button. Nothing happens unless the panel is
 * tabular and has a bottom component.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosModoAbas;
import br.gov.tordetra.vepxml.edicao.view.painel.modoabas.PainelExibirRegistrosTabular;

public class ActionExcluirX340 extends ActionBotaoExcluir {

	/**
	 * Exclui os registros de todas as abas do painel filho e restaura a aba
	 * que estava selecionada.
	 */
	protected void executarTratamentosEspeciais(){
		if (painelExibirRegistro instanceof PainelExibirRegistrosTabular){
			PainelExibirRegistrosTabular painelPai = (PainelExibirRegistrosTabular) painelExibirRegistro;
	        if (painelPai.getBottomComponent() != null){
	            // The bottom component is cast without a check, so it must be a tabbed record
	            // panel.
	            PainelExibirRegistrosModoAbas painelAbasFilho = (PainelExibirRegistrosModoAbas)painelPai.getBottomComponent();	
	            
	            int indiceSelecionado = painelAbasFilho.getSelectedIndex();
	            try{
		            for (int i=0;i<painelAbasFilho.getTabCount();i++){
		            	painelAbasFilho.setSelectedIndex(i);
		            	painelAbasFilho.getModelRegistro().excluirTodosRegistros();
		            	painelAbasFilho.fechar();
		            }
	            } catch (Exception e1){
	            	e1.printStackTrace();
	            }
	            // This sits outside the try, so the earlier tab is reselected even if a tab fails
	            // and stops the loop. With three tabs and tab 1 selected, tabs 0, 1 and 2 are
	            // cleared in turn and tab 1 is selected again.
	            painelAbasFilho.setSelectedIndex(indiceSelecionado);
	            
	        }
		}
	}
	
}
