/*
 * A table that calls the abstract acao on a double click over an existing row, and on Enter while
 * the table or a component inside it has focus. acao takes no arguments, so subclasses read the
 * selection themselves.
 */
package br.gov.tordetra.comum.swing.tabela;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/** Tabela que executa {@link #acao()} com duplo clique numa linha ou com Enter. */
public abstract class TabelaAbstrata extends JTable {

	private static final long serialVersionUID = 1L;

	public TabelaAbstrata() {
		super();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// rowAtPoint returns -1 below the last row, so double clicks on empty space do
				// nothing.
				if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) >= 0) {
					acao();
				}
			}
		});
		// Binding Enter in the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT map also catches it while a cell
		// editor inside the table has focus. This entry takes the place of whatever that map bound
		// to Enter before.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "acaoTabela");
		getActionMap().put("acaoTabela", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				acao();
			}
		});
	}

	/** O que fazer com a linha escolhida. */
	public abstract void acao();
}
