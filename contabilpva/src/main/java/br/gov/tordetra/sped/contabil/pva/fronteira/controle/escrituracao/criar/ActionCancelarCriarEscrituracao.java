/*
 * Action whose only work is to pass its triggering event to the inherited fecharJanela, together
 * with a shortcut configuration that binds it to the Escape key.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.escrituracao.criar;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Cancela a criação da escrituração: fecha a janela do formulário sem criar nada.
 */
public class ActionCancelarCriarEscrituracao extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent e) {
		// The event is passed on unchanged, and no state of this action is read or changed.
		fecharJanela(e);
	}

	/** ESC, em qualquer componente da janela. */
	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		// WHEN_IN_FOCUSED_WINDOW makes the binding fire whichever component of the window has
		// focus, not only the component that registers it.
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Modifiers 0 means plain Escape, with no Shift, Ctrl or Alt held.
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		configTeclaAtalho.setDicaTeclaAtalho("ESC");
		configTeclaAtalho.setNomeAcao("CANCELAR_CRIAR_ESCRITURACAO");
		return configTeclaAtalho;
	}
}
