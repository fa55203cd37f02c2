/*
 * Keeps its parent's validate-and-save flow but replaces the step run after a successful save with
 * a success message.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;

import java.awt.event.ActionEvent;

public class ActionBotaoSalvarRegistroIndividualFilhoPeriodo extends
		ActionBotaoSalvarRegistroFilhoPeriodo {
	
	@Override
	protected void fecharJanela(ActionEvent e) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Dados gravados com sucesso.");
	}

}
