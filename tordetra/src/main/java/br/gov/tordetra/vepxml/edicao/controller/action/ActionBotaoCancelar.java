package br.gov.tordetra.vepxml.edicao.controller.action;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;

/** Botão Cancelar/Fechar: fecha o painel exibido e a janela que o contém. */
public class ActionBotaoCancelar extends ActionAbstrata {

	private static final long serialVersionUID = 1L;

	@Override
	public void actionPerformed(ActionEvent e) {
		processarCancelamento(e);
	}

	/** Fecha o painel exibido e a janela; as subclasses redefinem (por exemplo, para oferecer salvar). */
	public void processarCancelamento(ActionEvent e) {
		if (painelExibirRegistro != null) {
			// The panel is closed before its window is disposed.
			painelExibirRegistro.fechar();
		}
		fecharJanela(e);
	}

	/** Fecha a janela que contém o painel exibido. */
	protected void fecharJanela() {
		// Unlike fecharJanela(ActionEvent), this disposes whatever window holds the panel, a frame
		// included.
		if (painelExibirRegistro instanceof Component) {
			Window janela = SwingUtilities.getWindowAncestor((Component) painelExibirRegistro);
			if (janela != null) {
				janela.dispose();
			}
		}
	}

	/** O botão Cancelar não tem tecla de atalho própria. */
	@Override
	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		// Null means no shortcut key.
		return null;
	}
}
