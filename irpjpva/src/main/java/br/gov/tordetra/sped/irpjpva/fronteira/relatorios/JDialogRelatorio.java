/*
 * Shows the SPED fiscal report panel in a fixed-size dialog owned by the platform's main window.
 * Both constructors run initialize, which installs a lazily created PainelSPED as the content
 * pane, and then bind the Escape key to close the dialog. The two constructors differ only in
 * modality.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.relatorios;

import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelRelatorioAjuda;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.paineis.PainelSPED;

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

public class JDialogRelatorio extends JDialog {

	/**
	 * Dialogo para geração dos relatórios do SPED fiscal
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Created on the first call to getPnlSPEDFiscal. Every constructor makes that call through
	 * initialize, so getPnlAjuda can rely on it being set.
	 */
	private PainelSPED pnlSPEDFiscal = null;
	
	/**
	 * Construtor não modal
	 * @param janelaPai
	 */
	public JDialogRelatorio(JDialog janelaPai) {
		// The owner is the platform main window, and this super call leaves the dialog non-modal.
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		initialize();
		/* Incluimos nos dialogos o listener para fechar a tela usando o escape */
		Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// Hides the window and then releases its native resources.
				setVisible(false);
				dispose();
			}
		};
		final KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds focus, as long
	    // as the dialog window is focused.
	    final InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	    final ActionMap actionMap = getRootPane().getActionMap();
	    if (inputMap != null && actionMap != null) {
	      inputMap.put(cancelKeyStroke, "cancelar");
	      actionMap.put("cancelar", cancelKeyAction);
	    }
	}
	
	/**
	 * Construtor default
	 */
	public JDialogRelatorio() {
		// Passing true makes this dialog modal, so showing it blocks input to the main window
		// until it is closed.
		super(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		initialize();
		/* Incluimos nos dialogos o listener para fechar a tela usando o escape */
		Action cancelKeyAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		};
		final KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    final InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
	    final ActionMap actionMap = getRootPane().getActionMap();
	    if (inputMap != null && actionMap != null) {
	      inputMap.put(cancelKeyStroke, "cancelar");
	      actionMap.put("cancelar", cancelKeyAction);
	    }
	}

	private void initialize() {
        // The size is set before setLocationRelativeTo so that centering uses the final 382 by 219
        // size. With resizing disabled, the dialog keeps that size.
        this.setSize(new Dimension(382, 219));
        this.setContentPane(getPnlSPEDFiscal());
        this.setLocationRelativeTo(this.getParent());
		this.setResizable(false);
	}
	
	private PainelSPED getPnlSPEDFiscal() {
		if (pnlSPEDFiscal == null) {
			pnlSPEDFiscal = new PainelSPED();
		}
		return pnlSPEDFiscal;
	}

	/**
	 * Reads the help panel from the PainelSPED even after setJContentPane has put another panel on
	 * screen, because that call does not change the field.
	 */
	public PainelRelatorioAjuda getPnlAjuda() {
		return pnlSPEDFiscal.getPnlAjuda();
	}

	/**
	 * The size and the resizable setting from initialize stay unchanged.
	 */
	public void setJContentPane(JPanel p) {
		this.setContentPane(p);
	}
	
}
