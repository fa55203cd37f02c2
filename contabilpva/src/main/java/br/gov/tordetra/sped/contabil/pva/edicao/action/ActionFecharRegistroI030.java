/*
 * Closes the I030 record window, asking first whether to save when the record is in edit mode and
 * has changes. A yes runs ActionAtualizarEscrituracaoNoMasterRegI030, which receives the
 * factory-injected fields and this panel.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ActionFecharRegistroI030 extends ActionBotaoCancelar {
    
    public void processarCancelamento(ActionEvent e) {

		if (painelExibirRegistro.isModoEdicao() && painelExibirRegistro.getRegistroExibido() != null 
                && painelExibirRegistro.getRegistroExibido().isAlterado()){
			int resposta = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Salvar?");
				
	    	if (resposta == JOptionPane.YES_OPTION){
		    	ActionBotaoSalvar action = new ActionAtualizarEscrituracaoNoMasterRegI030();
				fabricaObjetos.injetarAtributosDoObjeto(action);
				((ActionAtualizarEscrituracaoNoMasterRegI030) action).setPainelExibirRegistro(painelExibirRegistro);
				action.actionPerformed(e);
			
	    	}
		}
    	// This is reached after any answer and after the save attempt, whether or not the save
    	// succeeded.
    	painelExibirRegistro.fechar();
		fecharJanela();
    }
}
