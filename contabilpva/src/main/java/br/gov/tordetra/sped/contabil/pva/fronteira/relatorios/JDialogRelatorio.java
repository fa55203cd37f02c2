/*
 * Report dialog owned by the platform's main window, whose content is a PainelSPED that
 * getPnlSPEDFiscal creates on first use. Both constructors run initialize and bind the Escape key
 * to a close action that works while the window has focus. The no-argument form is modal and only
 * disposes. The form taking a parent dialog is not modal and hides the dialog before disposing it.
 * setJContentPane can replace the content pane later.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios;

import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioAjuda;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelSPED;

import java.awt.Dimension;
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

public class JDialogRelatorio extends JDialog {
	private static final long serialVersionUID = 1L;
	private PainelSPED pnlSPEDFiscal = null;

	public JDialogRelatorio(JDialog dialogoPai) {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		initialize();
		Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(java.awt.event.ActionEvent e) {
				JDialogRelatorio.this.setVisible(false);
				JDialogRelatorio.this.dispose();
			}
		};

		KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = this.getRootPane().getActionMap();
		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancelar");
			actionMap.put("cancelar", cancelKeyAction);
		}
	}

	public JDialogRelatorio() {
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		initialize();
		Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(java.awt.event.ActionEvent e) {
				JDialogRelatorio.this.dispose();
			}
		};

		KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = this.getRootPane().getActionMap();
		if (inputMap != null && actionMap != null) {
			inputMap.put(cancelKeyStroke, "cancelar");
			actionMap.put("cancelar", cancelKeyAction);
		}
	}

	private void initialize() {
		// Fixed size of 382 by 219; resizing is turned off below.
		this.setSize(new Dimension(382, 219));
		this.setContentPane(getPnlSPEDFiscal());
		// Centred on the owner, which is the platform's main window.
		this.setLocationRelativeTo(getParent());
		this.setResizable(false);

	}

	private PainelSPED getPnlSPEDFiscal() {
		// Created on the first call and reused afterwards.
		if (pnlSPEDFiscal == null) {
			pnlSPEDFiscal = new PainelSPED();
			pnlSPEDFiscal.setName("JDialogRelatorio");
		}
		return pnlSPEDFiscal;
	}

	public PainelRelatorioAjuda getPnlAjuda() {
		// Reads the field directly, which works because initialize has already created it. After
		// setJContentPane, this still returns the help panel of the original PainelSPED, not of
		// the new content.
		return pnlSPEDFiscal.getPnlAjuda();
	}

	public void setJContentPane(JPanel p) {
		this.setContentPane(p);
	}

	
}
