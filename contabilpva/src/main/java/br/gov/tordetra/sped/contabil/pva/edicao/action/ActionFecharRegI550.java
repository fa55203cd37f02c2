/*
 * Closes the I550 record panel and its window at once, with no prompt about unsaved changes.
 */
package br.gov.tordetra.sped.contabil.pva.edicao.action;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;

import java.awt.event.ActionEvent;

public class ActionFecharRegI550 extends ActionBotaoCancelar {
    
    public void processarCancelamento(ActionEvent e) {
    	painelExibirRegistro.fechar();
		fecharJanela();
    }
}
