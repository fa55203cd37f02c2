/*
 * Builds a white, black-bordered header with a one-column GridBagLayout: a bold title label in row
 * 0 and, in row 1, a read-only, non-focusable, transparent text pane that takes the spare height.
 * Both constraint objects are kept as fields so that alterarRecuoDosTitulos can change their left
 * inset and apply them again to the children already added. The setters turn null into empty text,
 * and the title is stored in upper case.
 */
package br.gov.tordetra.comum.swing.paineis;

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

/** Cabeçalho das telas padrão: título em maiúsculas e o texto de ajuda abaixo dele. */
public class PainelAjuda extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * A single space instead of empty text gives the label a non-zero preferred height before any
	 * title is set.
	 */
	private final JLabel lblTitulo = new JLabel(" ");
	private final JTextPane txtpaneAjudaDescricao = new JTextPane();
	/**
	 * These are fields, not locals, because GridBagLayout keeps its own copy of the constraints
	 * given to add. Changing these objects alone does not move the children;
	 * alterarRecuoDosTitulos applies them again with setConstraints.
	 */
	private final GridBagConstraints gbcTitulo = new GridBagConstraints();
	private final GridBagConstraints gbcDescricao = new GridBagConstraints();

	public PainelAjuda() {
		super(new GridBagLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
		setPreferredSize(new Dimension(556, 65));
		lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 11));
		txtpaneAjudaDescricao.setEditable(false);
		txtpaneAjudaDescricao.setFocusable(false);
		txtpaneAjudaDescricao.setOpaque(false);

		gbcTitulo.gridx = 0;
		gbcTitulo.gridy = 0;
		gbcTitulo.weightx = 1.0;
		gbcTitulo.fill = GridBagConstraints.HORIZONTAL;
		gbcTitulo.insets = new Insets(5, 5, 0, 5);
		add(lblTitulo, gbcTitulo);

		gbcDescricao.gridx = 0;
		gbcDescricao.gridy = 1;
		gbcDescricao.weightx = 1.0;
		gbcDescricao.weighty = 1.0;
		gbcDescricao.fill = GridBagConstraints.BOTH;
		gbcDescricao.insets = new Insets(0, 5, 5, 5);
		add(txtpaneAjudaDescricao, gbcDescricao);
	}

	/** O título aparece em maiúsculas. */
	public void setTitulo(String titulo) {
		// toUpperCase uses the default locale. A null title clears the label.
		lblTitulo.setText(titulo == null ? "" : titulo.toUpperCase());
	}

	public void setTextoAjuda(String texto) {
		txtpaneAjudaDescricao.setText(texto == null ? "" : texto);
	}

	/**
	 * Delegates, so a null text here also becomes empty.
	 */
	public void setDescricaoAjuda(String texto) {
		setTextoAjuda(texto);
	}

	public String getDescricaoAjuda() {
		return txtpaneAjudaDescricao.getText();
	}

	public void setTextos(String titulo, String textoAjuda) {
		setTitulo(titulo);
		setTextoAjuda(textoAjuda);
	}

	/** Recuo à esquerda, em pixels, do título e do texto de ajuda. */
	public void alterarRecuoDosTitulos(int recuo) {
		// The cast relies on the GridBagLayout installed by the constructor still being the
		// panel's layout. With any other layout it throws ClassCastException.
		GridBagLayout layout = (GridBagLayout) getLayout();
		gbcTitulo.insets = new Insets(5, recuo, 0, 5);
		gbcDescricao.insets = new Insets(0, recuo, 5, 5);
		// Both constraints must be applied again because the layout holds copies. revalidate then
		// lays the panel out with the new left inset, for example 20 pixels instead of the default
		// 5.
		layout.setConstraints(lblTitulo, gbcTitulo);
		layout.setConstraints(txtpaneAjudaDescricao, gbcDescricao);
		revalidate();
	}

	public JTextPane getTxtpaneAjudaDescricao() {
		return txtpaneAjudaDescricao;
	}
}
