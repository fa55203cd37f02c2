/*
 * Report dialog placed over the platform's main window, holding a fixed 382x219 SPED panel that is
 * never resized. ESC hides and disposes it. Both constructors run initialize first and then bind
 * ESC on the root pane. The one-argument constructor uses JDialog's default non-modal form, and
 * the no-argument one is modal. getPnlAjuda reads from the panel that initialize creates.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios;

import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PainelRelatorioAjuda;
import br.gov.tordetra.sped.piscofinspva.fronteira.relatorios.paineis.PainelSPED;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Diálogo que exibe o painel de relatórios; fecha ao pressionar ESC.
 */
public class JDialogRelatorio extends JDialog {

	private static final long serialVersionUID = 1L;
	private PainelSPED pnlSPEDFiscal = null;

	public JDialogRelatorio(final JDialog janelaPai) {
		// The dialog is parented to the platform main window, not to the dialog passed in.
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		initialize();

		// Hiding before disposing removes the dialog from the screen and then frees its native
		// resources.
		final Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
		final KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0);

		// WHEN_IN_FOCUSED_WINDOW makes ESC work whichever component inside the dialog has focus.
		final InputMap inputMap = getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		final ActionMap actionMap = getRootPane().getActionMap();
		// The binding is skipped when either map is missing, and the dialog is still built.
		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancelar");
			actionMap.put("cancelar", cancelKeyAction);
		}
	}

	public JDialogRelatorio() {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		initialize();

		final Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(final ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
		final KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0);

		final InputMap inputMap = getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		final ActionMap actionMap = getRootPane().getActionMap();
		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancelar");
			actionMap.put("cancelar", cancelKeyAction);
		}
	}

	private void initialize() {
		// The size is set before centering, so setLocationRelativeTo uses the final dimensions.
		this.setSize(new Dimension(382, 219));
		this.setContentPane(getPnlSPEDFiscal());
		this.setLocationRelativeTo(this.getParent());
		this.setResizable(false);
	}

	/**
	 * This method initializes pnlSPEDFiscal
	 * 
	 * @return PainelSPED
	 */
	private PainelSPED getPnlSPEDFiscal() {
		// The panel is created on first call and kept, so later calls return the same instance.
		if (pnlSPEDFiscal == null) {
			pnlSPEDFiscal = new PainelSPED();
		}
		return pnlSPEDFiscal;
	}

	public PainelRelatorioAjuda getPnlAjuda() {
		// This relies on initialize having created the panel, which both constructors do before
		// returning.
		return pnlSPEDFiscal.getPnlAjuda();
	}

	public void setJContentPane(final JPanel painel) {
		// Replacing the content pane keeps the pnlSPEDFiscal field, so getPnlAjuda still returns
		// the help panel of the original SPED panel.
		setContentPane(painel);
	}

}
