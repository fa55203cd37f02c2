/*
 * Panel used as a tab title: a label followed by a flat, unfocusable "x" button. Clicking the
 * button removes, from the given tabbed pane, the tab that holds the given component.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.componente.custom;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/** Título de aba com um botão "x" que fecha a aba do componente dado. */
public class STituloAbaComX extends JPanel {

	private static final long serialVersionUID = 1L;

	protected JLabel label;
	protected JButton botaoFechar;

	public STituloAbaComX(String texto, final JTabbedPane tabbedPane, final JComponent componente) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
		label = new JLabel(texto);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		botaoFechar = new JButton("x");
		botaoFechar.setToolTipText("Fechar");
		botaoFechar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		botaoFechar.setContentAreaFilled(false);
		// Cannot take focus, so clicking "x" does not pull focus away from the component being
		// edited.
		botaoFechar.setFocusable(false);
		botaoFechar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The index is looked up at click time, because tabs closed earlier change the
				// positions of the others.
				int indice = tabbedPane.indexOfComponent(componente);
				// -1 means the component is no longer in the pane, and then nothing is removed.
				if (indice >= 0) {
					tabbedPane.remove(indice);
				}
			}
		});
		add(label);
		add(botaoFechar);
	}
}
