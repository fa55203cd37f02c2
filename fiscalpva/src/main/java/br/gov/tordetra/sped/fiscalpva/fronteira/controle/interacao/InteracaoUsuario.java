package br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoUsuario;

import javax.swing.JOptionPane;

/**
 * Base class for the other interaction classes; the message boxes are handled by the shared
 * ExibirMensagem instance.
 */
public class InteracaoUsuario implements IInteracaoUsuario {

    /**
     * Typed as the interface; getSingleton here returns a plain InteracaoUsuario, never a
     * subclass.
     */
    private static IInteracaoUsuario singleton;
    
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

    /**
     * Mostra uma mensagem ao usuário com um botão de confirmação (sim ou não).
     * 
     * @param mensagem
     * @return Retorna {@code true}, caso o usário confirme o processamento ou
     *         {@code false}, caso contrário.
     */
    public boolean solicitarConfirmacao(final String mensagem) {
	// Only YES_OPTION counts as a confirmation, so closing the dialog (CLOSED_OPTION) or any
	// other return value is treated as a refusal.
	final int retorno = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem);
	if (retorno != JOptionPane.YES_OPTION) {
	    return false;
	} else {
	    return true;
	}
    }
}
