/*
 * Lazily creates one shared instance and adapts IInteracaoUsuario calls to ExibirMensagem dialogs,
 * passing each MensagensSistema text through and turning confirmation into a boolean.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.interacao;

import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.nucleo.interacaousuario.IInteracaoUsuario;

import javax.swing.JOptionPane;

public class InteracaoUsuario implements IInteracaoUsuario{

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized IInteracaoUsuario getSingleton() {
		if (singleton == null) {
			singleton = new InteracaoUsuario();
		}
		return singleton;
	}
	
	private static IInteracaoUsuario singleton;

	public void exibirMensagemAviso(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso( mensagem.getMensagem());
	}

	public void exibirMensagemErro(MensagensSistema mensagem) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(mensagem.getMensagem());
	}

	public boolean solicitarConfirmacao(final String mensagem) {
		// True only when the returned code equals JOptionPane.YES_OPTION; any other code gives
		// false.
		return ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem)== JOptionPane.YES_OPTION;
	}	
}
