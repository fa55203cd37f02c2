/*
 * Shows MensagensSistema warnings and errors and yes/no confirmations through the shared
 * ExibirMensagem instance, and is extended by the export and import interactions.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoUsuario;

import javax.swing.JOptionPane;

public class InteracaoUsuario implements IInteracaoUsuario {

	private static IInteracaoUsuario singleton;

	/**
	 * Under synchronization this always creates a plain InteracaoUsuario, never a subclass.
	 */
	public static synchronized IInteracaoUsuario getSingleton() {
		if (singleton == null) {
			singleton = new InteracaoUsuario();
		}
		return singleton;
	}

	public void exibirMensagemAviso(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(mensagem.getMensagem());
	}

	public void exibirMensagemErro(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(mensagem.getMensagem());
	}

	public boolean solicitarConfirmacao(String mensagem) {
		// Returns true only for YES_OPTION; any other return value gives false.
		return ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem) == JOptionPane.YES_OPTION;
	}
}
