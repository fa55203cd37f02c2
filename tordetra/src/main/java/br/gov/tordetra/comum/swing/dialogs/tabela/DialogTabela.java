/*
 * Adds one table in a scroll pane to the default dialog's central panel. It fills all spare space
 * with a 5-pixel margin. The table and the scroll pane are created lazily, so every getter call
 * returns the same instances.
 */
package br.gov.tordetra.comum.swing.dialogs.tabela;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;

/** Diálogo padrão com uma tabela (numa área rolável) no painel central. */
public class DialogTabela extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	private JTable tabela;
	private JScrollPane scrpaneTabela;

	public DialogTabela(Frame janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(janelaPai, modal);
		iniciar(titulo, textoAjuda);
	}

	public DialogTabela(Dialog janelaPai, boolean modal, String titulo, String textoAjuda) {
		super(janelaPai, modal);
		iniciar(titulo, textoAjuda);
	}

	/**
	 * Runs after the parent constructor, so the content pane from criarPainelPadrao already
	 * exists. setTextos sets both the window title and the help header.
	 */
	private void iniciar(String titulo, String textoAjuda) {
		setTextos(titulo, textoAjuda);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Weights of 1.0 with fill BOTH let the scroll pane take all the space as the dialog is
		// resized.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 5, 5, 5);
		getPnlCentral().add(getScrpaneTabela(), gbc);
	}

	public JTable getTabela() {
		if (tabela == null) {
			tabela = new JTable();
			// Makes the table fill the viewport's height even when it has only a few rows.
			tabela.setFillsViewportHeight(true);
		}
		return tabela;
	}

	protected JScrollPane getScrpaneTabela() {
		if (scrpaneTabela == null) {
			// Wraps getTabela rather than a new table, so both getters share one table.
			scrpaneTabela = new JScrollPane(getTabela());
		}
		return scrpaneTabela;
	}
}
