/*
 * Builds a white, black-bordered help banner with GridBagLayout: a bold title label across the top
 * row, a read-only description pane below it, and an icon label on the right spanning both rows.
 * The constructor lays everything out once. After that, the setters only change the text or icon
 * of the existing components, so they depend on initialize having run. setTitulosFronteira copies
 * a title and a help text in one call.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis;

import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 * The panel that is used to display the help instructions
 *
 *
 */

public class PainelRelatorioAjuda extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel lblImagemAjuda = null;
	private JTextPane txtpaneAjudaDescricao = null;
	private JLabel lblTitulo = null;
	/**
	 * This is the default constructor
	 */
	public PainelRelatorioAjuda() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {

		//aqui eu declaro o campo lblTitulo
		GridBagConstraints constraintLblTitulo = new GridBagConstraints();
		// Row 0, spanning to the end of the row. Where a field is assigned twice below, the last
		// assignment wins, so fill ends as BOTH and gridx and gridy stay 0.
		constraintLblTitulo.gridx = 0;
		constraintLblTitulo.anchor = GridBagConstraints.NORTH;
		constraintLblTitulo.fill = GridBagConstraints.NONE;
		constraintLblTitulo.insets = new Insets(5, 5, 0, 5);
		constraintLblTitulo.weightx = 1.0;
		constraintLblTitulo.weighty = 0.0;
		constraintLblTitulo.ipadx = 0;
		constraintLblTitulo.ipady = 0;
		constraintLblTitulo.gridwidth = GridBagConstraints.REMAINDER;
		constraintLblTitulo.gridheight = 1;
		constraintLblTitulo.gridx = 0;
		constraintLblTitulo.gridy = 0;
		constraintLblTitulo.fill = GridBagConstraints.BOTH;
		constraintLblTitulo.gridy = 0;
		lblTitulo = new JLabel();
		// Placeholder text shown until setTitulo is called.
		lblTitulo.setText("TITULO");
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 11));

		//-- Aqui eu Declaro o campo txtpaneAjudaDescricao
		GridBagConstraints constraintTxtAjudaDescricao = new GridBagConstraints();
		constraintTxtAjudaDescricao.fill = GridBagConstraints.BOTH;
		constraintTxtAjudaDescricao.gridy = 1;
		// ipadx 348 adds 348 pixels to the pane's width, on top of the 5-pixel left and right
		// insets.
		constraintTxtAjudaDescricao.ipadx = 348;
		constraintTxtAjudaDescricao.ipady = 0;
		constraintTxtAjudaDescricao.weightx = 1.0;
		// A weight of 1.0 in both directions lets the description take the extra space when the
		// panel grows.
		constraintTxtAjudaDescricao.weighty = 1.0;
		constraintTxtAjudaDescricao.gridheight = 1;
		constraintTxtAjudaDescricao.gridwidth = 1;
		constraintTxtAjudaDescricao.insets = new Insets(0, 5, 5, 5);
		constraintTxtAjudaDescricao.gridx = 0;

		//Aqui eu Declaro o campo lblImagemAjuda
		GridBagConstraints constraintLblImagemAjuda = new GridBagConstraints();
		constraintLblImagemAjuda.gridx = 1;
		constraintLblImagemAjuda.ipady = 32;
		// Column 1, rows 0 and 1, so the icon sits beside both the title and the description;
		// weightx 0 keeps that column from widening.
		constraintLblImagemAjuda.gridheight = 2;
		constraintLblImagemAjuda.gridwidth = 1;
		constraintLblImagemAjuda.ipadx = 32;
		constraintLblImagemAjuda.anchor = GridBagConstraints.NORTH;
		constraintLblImagemAjuda.fill = GridBagConstraints.VERTICAL;
		constraintLblImagemAjuda.weighty = 1.0;
		constraintLblImagemAjuda.weightx = 0.0;
		constraintLblImagemAjuda.gridy = 0;
		lblImagemAjuda = new JLabel();
		lblImagemAjuda.setHorizontalAlignment(SwingConstants.CENTER);
		// Loaded from the classpath at construction; setImagemAjuda can replace the icon later.
		lblImagemAjuda.setIcon(new ImageIcon(getClass().getResource("/icones/icones_sped/sped.gif")));
		lblImagemAjuda.setPreferredSize(new Dimension(48, 48));
		lblImagemAjuda.setMinimumSize(new Dimension(32, 32));
		lblImagemAjuda.setMaximumSize(new Dimension(32, 32));
		lblImagemAjuda.setHorizontalTextPosition(SwingConstants.CENTER);
		lblImagemAjuda.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// This second call overrides the 48x48 set above, so the preferred size ends as 32x32.
		lblImagemAjuda.setPreferredSize(new Dimension(32, 32));
		lblImagemAjuda.setText("");
		//-- Aqui eu Declaro o próprio painel
		this.setLayout(new GridBagLayout());
		this.setPreferredSize(new Dimension(556, 65));
		this.setBackground(Color.white);
		this.setBorder(BorderFactory.createLineBorder(Color.black, 1));

		//-- Aqui eu adiciono os campos
		this.add(lblImagemAjuda, constraintLblImagemAjuda);
		// Calling the getter here creates the pane, which makes txtpaneAjudaDescricao non-null for
		// setDescricaoAjuda and getDescricaoAjuda.
		this.add(getTxtpaneAjudaDescricao(), constraintTxtAjudaDescricao);
		this.add(lblTitulo, constraintLblTitulo);



	}

	/**
	 * This method initializes txtpaneAjudaDescricao
	 *
	 * @return javax.swing.JTextPane
	 */
	public JTextPane getTxtpaneAjudaDescricao() {
		// The first call builds a non-editable, non-focusable pane with placeholder text, and
		// later calls return that same instance.
		if (txtpaneAjudaDescricao == null) {
			txtpaneAjudaDescricao = new JTextPane();
			txtpaneAjudaDescricao.setEditable(false);
			txtpaneAjudaDescricao.setText("Descrição da Ajuda");
			txtpaneAjudaDescricao.setFocusable(false);
		}
		return txtpaneAjudaDescricao;
	}

	public void setTitulosFronteira(TitulosFronteira titulosFronteira) {
		// Both values come from the argument, so a null titulosFronteira throws
		// NullPointerException.
		setTitulo(titulosFronteira.getTitulo());
		setDescricaoAjuda(titulosFronteira.getDescricaoAjuda());
	}

	public void setTitulo(String titulo) {

		// The title is uppercased before display, so "Recibo" is shown, and returned by getTitulo,
		// as "RECIBO"; a null title throws NullPointerException.
		lblTitulo.setText(titulo.toUpperCase());
	}

	public String getTitulo() {

		return lblTitulo.getText();
	}

	public void setDescricaoAjuda(String DescricaoAjuda) {

		txtpaneAjudaDescricao.setText(DescricaoAjuda);
	}

	public String getDescricaoAjuda() {

		return txtpaneAjudaDescricao.getText();
	}

	public void setImagemAjuda(Icon imagem) {

		lblImagemAjuda.setIcon(imagem);
	}
}
