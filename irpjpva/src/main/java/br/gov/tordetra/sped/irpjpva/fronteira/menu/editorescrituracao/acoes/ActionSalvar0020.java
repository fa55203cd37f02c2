/*
 * Replaces the window-closing step of the save button for record 0020 with a message chosen by the
 * session flag "GRAVACAO_0020_CANCELADA".
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;

import java.awt.event.ActionEvent;

public class ActionSalvar0020 extends ActionBotaoSalvar {

	protected void fecharJanela(ActionEvent e) {
		Boolean cancelou = (Boolean) sessao.getObjetoNaSessao("GRAVACAO_0020_CANCELADA");
		// The flag is unboxed directly, so it must be in the session as a Boolean. Both branches
		// use the success dialog and differ only in text.
		if (!cancelou) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Dados gravados com sucesso.");
		} else {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Gravação cancelada pelo usuário.");
		}
	}

}
