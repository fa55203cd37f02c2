/*
 * Report dialog owned by the main window; both constructors install an ESC binding that hides and
 * disposes it, and callers fill it through setJContentPane.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Diálogo dos relatórios, sobre a janela principal; fecha com ESC.
 */
public class JDialogRelatorio extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Diálogo modal. */
	public JDialogRelatorio() {
		// true makes it modal: setVisible(true) blocks the caller until the dialog is hidden.
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		fecharComEsc();
	}

	/** Diálogo não modal; o dono é sempre a janela principal. */
	public JDialogRelatorio(JDialog janelaPai) {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		fecharComEsc();
	}

	private void fecharComEsc() {
		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever component inside the dialog has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				"cancelar");
		getRootPane().getActionMap().put("cancelar", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				// Hidden first, then disposed, releasing the window's native resources.
				dispose();
			}
		});
	}

	public void setJContentPane(JPanel painel) {
		setContentPane(painel);
	}
}
