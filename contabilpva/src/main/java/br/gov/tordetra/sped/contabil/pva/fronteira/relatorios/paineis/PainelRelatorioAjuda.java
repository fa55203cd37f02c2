/*
 * Builds a white, black-bordered panel with a bold title label above a read-only text pane, both
 * in one GridBagLayout column. Callers fill it through setTitulo and setDescricaoAjuda after
 * construction. The title row keeps its preferred height, while the description row gets all extra
 * vertical space (weighty 1.0), so resizing only grows the text area. The text pane is created
 * lazily by its getter, which initialize already calls, so every later setter and getter works on
 * that same instance.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Painel de ajuda das janelas de relatório: título (em maiúsculas) sobre a descrição.
 */
public class PainelRelatorioAjuda extends JPanel {

	private static final long serialVersionUID = 1L;

	private JLabel lblTitulo = null;
	private JTextPane txtpaneAjudaDescricao = null;

	public PainelRelatorioAjuda() {
		initialize();
	}

	private void initialize() {
		GridBagConstraints constraintLblTitulo = new GridBagConstraints();
		constraintLblTitulo.gridx = 0;
		constraintLblTitulo.gridy = 0;
		constraintLblTitulo.weightx = 1.0;
		constraintLblTitulo.fill = GridBagConstraints.BOTH;
		// The left, right and outer insets of 5 match those of the description, and the zero
		// bottom inset leaves no gap between the two rows.
		constraintLblTitulo.insets = new Insets(5, 5, 0, 5);

		GridBagConstraints constraintTxtAjudaDescricao = new GridBagConstraints();
		constraintTxtAjudaDescricao.gridx = 0;
		constraintTxtAjudaDescricao.gridy = 1;
		constraintTxtAjudaDescricao.weightx = 1.0;
		constraintTxtAjudaDescricao.weighty = 1.0;
		constraintTxtAjudaDescricao.fill = GridBagConstraints.BOTH;
		constraintTxtAjudaDescricao.insets = new Insets(0, 5, 5, 5);

		// "TITULO" is only a placeholder until setTitulo is called.
		lblTitulo = new JLabel("TITULO");
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 11));

		this.setLayout(new GridBagLayout());
		this.setPreferredSize(new Dimension(556, 65));
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		this.add(lblTitulo, constraintLblTitulo);
		this.add(getTxtpaneAjudaDescricao(), constraintTxtAjudaDescricao);
	}

	/**
	 * Creates the pane on first call only. It is not editable and not focusable, so keyboard focus
	 * skips it.
	 */
	public JTextPane getTxtpaneAjudaDescricao() {
		if (txtpaneAjudaDescricao == null) {
			txtpaneAjudaDescricao = new JTextPane();
			txtpaneAjudaDescricao.setEditable(false);
			txtpaneAjudaDescricao.setFocusable(false);
			txtpaneAjudaDescricao.setText("Descrição da Ajuda");
		}
		return txtpaneAjudaDescricao;
	}

	/** O título é exibido em maiúsculas. */
	public void setTitulo(String titulo) {
		// A null title becomes an empty label, and any other title is stored uppercased, so
		// getTitulo returns the changed text, for example setTitulo("Balancete") then getTitulo()
		// gives "BALANCETE".
		lblTitulo.setText(titulo == null ? "" : titulo.toUpperCase());
	}

	public String getTitulo() {
		return lblTitulo.getText();
	}

	public void setDescricaoAjuda(String descricaoAjuda) {
		getTxtpaneAjudaDescricao().setText(descricaoAjuda);
	}

	public String getDescricaoAjuda() {
		return getTxtpaneAjudaDescricao().getText();
	}
}
