/*
 * Closes the 0000 record window, first offering to save when the record is in edit mode and has
 * unsaved changes. A yes runs ActionAtualizarEscrituracaoNoMasterReg0000 with the injected
 * dependencies and this panel. The panel and window close whatever the answer or the outcome of
 * the save.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ActionFecharReg0000 extends ActionBotaoCancelar {
    
    public void processarCancelamento(ActionEvent e) {

		if (painelExibirRegistro.isModoEdicao() && painelExibirRegistro.getRegistroExibido() != null 
                && painelExibirRegistro.getRegistroExibido().isAlterado()){
			int resposta = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Salvar?");
				
	    	if (resposta == JOptionPane.YES_OPTION){
		    	ActionBotaoSalvar action = new ActionAtualizarEscrituracaoNoMasterReg0000();
				// The save action is created here instead of being injected, so the factory must
				// fill its fields before it is used.
				fabricaObjetos.injetarAtributosDoObjeto(action);
				((ActionAtualizarEscrituracaoNoMasterReg0000) action).setPainelExibirRegistro(painelExibirRegistro);
				action.actionPerformed(e);
			
	    	}
		}
    	painelExibirRegistro.fechar();
		fecharJanela();
    }
}
