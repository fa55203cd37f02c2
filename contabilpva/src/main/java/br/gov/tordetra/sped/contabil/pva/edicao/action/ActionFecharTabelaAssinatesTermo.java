/*
 * Closes the term-signer table window, offering to save when the displayed record is in edit mode
 * and altered. A yes runs ActionAtualizarTabelaAssinantesTermo, which returns early on blank,
 * invalid or duplicate data.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ActionFecharTabelaAssinatesTermo extends ActionBotaoCancelar {
    
    public void processarCancelamento(ActionEvent e) {

		if (painelExibirRegistro.isModoEdicao() && painelExibirRegistro.getRegistroExibido() != null 
                && painelExibirRegistro.getRegistroExibido().isAlterado()){
			int resposta = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Salvar?");
				
	    	if (resposta == JOptionPane.YES_OPTION){
		    	ActionBotaoSalvar action = new ActionAtualizarTabelaAssinantesTermo();
				fabricaObjetos.injetarAtributosDoObjeto(action);
				((ActionAtualizarTabelaAssinantesTermo) action).setPainelExibirRegistro(painelExibirRegistro);
				action.actionPerformed(e);
			
	    	}
		}
    	// The window closes even when that save returned early, so edits it refused are not kept.
    	painelExibirRegistro.fechar();
		fecharJanela();
    }
}
