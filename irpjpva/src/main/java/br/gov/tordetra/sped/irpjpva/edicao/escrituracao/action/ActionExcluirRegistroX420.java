/*
 * Cancels deletion silently when the displayed record's REG field equals "Total"; otherwise, or
 * when nothing is displayed, the inherited delete action runs.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoExcluir;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;

public class ActionExcluirRegistroX420 extends ActionBotaoExcluir {

	public void actionPerformed(final ActionEvent e) {
		if (painelExibirRegistro.getRegistroExibido() != null) {
			Registro registroExibido = painelExibirRegistro.getRegistroExibido();

			if (registroExibido.getCampo("REG").getValor().equals("Total"))
				return;
		}
		
		super.actionPerformed(e);
	}

}
