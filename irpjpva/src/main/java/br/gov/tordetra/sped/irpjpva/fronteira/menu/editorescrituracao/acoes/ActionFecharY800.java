/*
 * Cancel action that closes the record panel and its window at once, without checking for unsaved
 * changes.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoCancelar;

import java.awt.event.ActionEvent;

public class ActionFecharY800 extends ActionBotaoCancelar {

    public void processarCancelamento(ActionEvent e) {

        painelExibirRegistro.fechar();
        fecharJanela();
    }
	
}
