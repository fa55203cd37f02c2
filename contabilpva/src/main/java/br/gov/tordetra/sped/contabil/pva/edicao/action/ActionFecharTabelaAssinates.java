/*
 * Closes the signer table window, offering to save when the displayed record is in edit mode and
 * altered. A yes runs ActionAtualizarTabelaAssinantes, after the factory injects its fields and
 * the panel is handed over. The panel and window then close regardless of the answer.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ActionFecharTabelaAssinates extends ActionBotaoCancelar {
    
    public void processarCancelamento(ActionEvent e) {

		if (painelExibirRegistro.isModoEdicao() && painelExibirRegistro.getRegistroExibido() != null 
                && painelExibirRegistro.getRegistroExibido().isAlterado()){
			int resposta = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Salvar?");
				
	    	if (resposta == JOptionPane.YES_OPTION){
		    	ActionBotaoSalvar action = new ActionAtualizarTabelaAssinantes();
				fabricaObjetos.injetarAtributosDoObjeto(action);
				((ActionAtualizarTabelaAssinantes) action).setPainelExibirRegistro(painelExibirRegistro);
				action.actionPerformed(e);
			
	    	}
		}
    	painelExibirRegistro.fechar();
		fecharJanela();
    }
}
