/*
 * A section with an orange-brown line border. Its header shows a bold title with a hand cursor
 * and, below it, a description; the content area sits in the centre. Clicking the title flips the
 * expandida flag, hides or shows the content area, and rewrites the title with the marker for the
 * new state. exibirComponenteNoPainelPrincipal replaces whatever the content area holds.
 */
package br.gov.tordetra.comum.swing.paineis.retratil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Seção retrátil (como a Section do SWT): título clicável, uma descrição e, abaixo, o componente
 * principal, que o clique no título esconde ou mostra.
 */
public class JPanelRetratilSwtSection extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Prefixes placed before the title: ABERTA while the section is expanded, FECHADA while it is
	 * collapsed.
	 */
	private static final String ABERTA = "\u25BC ";
	private static final String FECHADA = "\u25B6 ";

	private final String titulo;
	private final JLabel lblTitulo = new JLabel();
	private final JPanel pnlPrincipal = new JPanel(new BorderLayout());
	/**
	 * Starts as true, so the constructor's call to atualizarTitulo shows the expanded marker,
	 * matching the content area, which is visible by default.
	 */
	private boolean expandida = true;

	public JPanelRetratilSwtSection(String titulo, String descricao) {
		super(new BorderLayout());
		this.titulo = titulo == null ? "" : titulo;
		setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54), 1));

		lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD));
		lblTitulo.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblTitulo.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				setExpandida(!expandida);
			}
		});
		JLabel lblDescricao = new JLabel(descricao == null ? "" : descricao);

		JPanel cabecalho = new JPanel(new BorderLayout(2, 2));
		cabecalho.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		cabecalho.add(lblTitulo, BorderLayout.NORTH);
		cabecalho.add(lblDescricao, BorderLayout.CENTER);

		add(cabecalho, BorderLayout.NORTH);
		add(pnlPrincipal, BorderLayout.CENTER);
		atualizarTitulo();
	}

	/** Põe o componente na área principal da seção (substitui o anterior). */
	public void exibirComponenteNoPainelPrincipal(JComponent componente) {
		// removeAll comes first, so the area never holds more than one component. Passing null
		// leaves the area empty.
		pnlPrincipal.removeAll();
		if (componente != null) {
			pnlPrincipal.add(componente, BorderLayout.CENTER);
		}
		pnlPrincipal.revalidate();
		pnlPrincipal.repaint();
	}

	/**
	 * A hidden centre component takes no space in BorderLayout, so collapsing shrinks the section
	 * to its header. revalidate makes the enclosing layout take the new size into account.
	 */
	private void setExpandida(boolean expandida) {
		this.expandida = expandida;
		pnlPrincipal.setVisible(expandida);
		atualizarTitulo();
		revalidate();
	}

	private void atualizarTitulo() {
		lblTitulo.setText((expandida ? ABERTA : FECHADA) + titulo);
	}
}
