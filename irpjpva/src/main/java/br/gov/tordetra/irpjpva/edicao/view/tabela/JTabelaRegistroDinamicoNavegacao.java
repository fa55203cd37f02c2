/*
 * Replaces a table's keyboard navigation so that Tab, the arrows, Home/End and Page keys skip
 * cells that are not editable. For each key it looks up the action name bound in the table's input
 * map and keeps the Action currently stored under that name. It then builds a wrapper that runs
 * that original move, scans from the cell it reached in one direction until `isEditavel` accepts a
 * cell, and falls back to the starting cell if none is found. Each wrapper is stored back under
 * the original action names, so Shift and Ctrl variants reuse these wrappers.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class JTabelaRegistroDinamicoNavegacao {
	/**
	 * Must run once per table. A second call would read the wrappers installed by the first call
	 * as the "old" actions and wrap them again, so every scan would run twice.
	 */
	protected static void trataNavegacaoEntreCelulas(final JTable t,
			final ITratadorExcecao tratadorExcecao,
			final DescritorEscrituracao descritor) {
		// Keystrokes map to action names here, and the names map to Actions in the table's action
		// map. Both lookups are made before any put below, because each put replaces the Action
		// under that name. Reading the map afterwards would make a wrapper call itself.
		final InputMap im = t.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		final KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		final Action oldTabAction = t.getActionMap().get(im.get(tab));

		final KeyStroke shiftTab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
		final Action oldShiftTabAction = t.getActionMap().get(im.get(shiftTab));

		final KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
		final Action oldLeftAction = t.getActionMap().get(im.get(left));

		final KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
		final Action oldRightAction = t.getActionMap().get(im.get(right));

		final KeyStroke up = KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0);
		final Action oldUpAction = t.getActionMap().get(im.get(up));

		final KeyStroke down = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0);
		final Action oldDownAction = t.getActionMap().get(im.get(down));

		final KeyStroke home = KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0);
		final Action oldHomeAction = t.getActionMap().get(im.get(home));

		final KeyStroke end = KeyStroke.getKeyStroke(KeyEvent.VK_END, 0);
		final Action oldEndAction = t.getActionMap().get(im.get(end));

		final KeyStroke pageUp = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
		final Action oldPageUptAction = t.getActionMap().get(im.get(pageUp));

		final KeyStroke pageDown = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
		final Action oldPageDownAction = t.getActionMap().get(im.get(pageDown));

		final KeyStroke ctrlHome = KeyStroke.getKeyStroke(KeyEvent.VK_HOME,	InputEvent.CTRL_DOWN_MASK);
		final Action oldCtrlHomeAction = t.getActionMap().get(im.get(ctrlHome));

		final KeyStroke ctrlEnd = KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
		final Action oldCtrlEndAction = t.getActionMap().get(im.get(ctrlEnd));

		final KeyStroke ctrlPageUp = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK);
		final Action oldCtrlPageUptAction = t.getActionMap().get(im.get(ctrlPageUp));

		final KeyStroke ctrlPageDown = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK);
		final Action oldCtrlPageDownAction = t.getActionMap().get(im.get(ctrlPageDown));

		// In a `JTabelaRegistroDinamicoHibrido` table, Tab keeps its original move. In any other
		// table it reuses the Down move. Either way it then scans forward in row-major order,
		// wrapping at both edges.
		Action tabAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				if(t instanceof JTabelaRegistroDinamicoHibrido) {
					oldTabAction.actionPerformed(e);
				} else {
					oldDownAction.actionPerformed(e);
				}

				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					// Row-major step. With 3 columns, a move that lands on a locked cell at (0,2)
					// goes on to check (1,0): the column reaches 3, so it resets to 0 and the row
					// advances.
					column++;
					if (column == t.getColumnCount()) {
						column = 0;
						row++;
					}
					// Past the last row the scan wraps to row 0, so Tab from the bottom-right can
					// land at the top-left.
					if (row == t.getRowCount()) {
						row = 0;
					}
					// The selection does not change inside the loop, so this test compares the
					// selection before and after the delegated move. When the move did not change
					// the selection it ends the scan at once and stays where it was; otherwise the
					// scan runs until an editable cell turns up or it comes back to its start cell.
					if ((oldRow == t.getSelectedRow() && oldColumn == t.getSelectedColumn())
							|| (row == t.getSelectedRow() && column == t.getSelectedColumn())) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				// With toggle and extend both false, the selection becomes exactly this one cell,
				// and any range is dropped.
				t.changeSelection(row, column, false, false);
			}
		};
		// Mirror of the Tab wrapper. It uses the original Shift+Tab or Up move, then scans
		// backward in row-major order, wrapping from column 0 to the last column and from row 0 to
		// the last row.
		Action shiftTabAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				if(t instanceof JTabelaRegistroDinamicoHibrido) {
					oldShiftTabAction.actionPerformed(e);
				} else {
					oldUpAction.actionPerformed(e);
				}

				int rowCount = t.getRowCount();
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					column--;
					if (column < 0) {
						column = t.getColumnCount() - 1;
						row--;
					}
					if (row < 0) {
						row = rowCount - 1;
					}
					if ((oldRow == t.getSelectedRow() && oldColumn == t.getSelectedColumn())
							|| (row == t.getSelectedRow() && column == t.getSelectedColumn())) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Scans rightward within the row the original move reached. If the scan runs past the last
		// column, the selection returns to the starting cell. Example: with 4 columns, a start at
		// (2,1) and a locked (2,2), it checks (2,3); if that is locked too, the column reaches 4
		// and it restores (2,1).
		Action rightAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldRightAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					column++;
					if (column == t.getColumnCount()) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Same as the Right wrapper but scans leftward, and it returns to the starting cell once
		// the column drops below 0.
		Action leftAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldLeftAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					column--;
					if (column < 0) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Scans upward in the same column. If the scan passes row 0 without finding an editable
		// cell, the selection goes back where it was.
		Action upAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldUpAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					row--;
					if (row < 0) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Scans downward in the same column, and it restores the starting cell once the row count
		// is reached.
		Action downAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldDownAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					row++;
					if (row == t.getRowCount()) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// From the column the original Home move chose, scans rightward along the row, so the
		// first editable column is selected.
		Action homeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldHomeAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					column++;
					if (column == t.getColumnCount()) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// From the column the original End move chose, scans leftward, so the last editable column
		// is selected.
		Action endAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldEndAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					column--;
					if (column < 0) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// After the page-up jump, the scan moves down, back toward the starting point. It stops at
		// the first editable row in that column.
		Action pageUpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldPageUptAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					row++;
					if (row == t.getRowCount()) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// After the page-down jump, the scan moves up, back toward the starting point, in the same
		// column.
		Action pageDownAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldPageDownAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					row--;
					if (row < 0) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Scans downward from the row the original Ctrl+Home move picked, keeping that move's
		// column.
		Action ctrlHomeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldCtrlHomeAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					row++;
					if (row == t.getRowCount()) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Scans upward from the row the original Ctrl+End move picked.
		Action ctrlEndAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldCtrlEndAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					row--;
					if (row < 0) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Scans rightward within the row the original Ctrl+PageUp move reached.
		Action ctrlPageUpAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldCtrlPageUptAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					column++;
					if (column == t.getColumnCount()) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};
		// Scans leftward within the row the original Ctrl+PageDown move reached.
		Action ctrlPageDownAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int oldRow = t.getSelectedRow();
				int oldColumn = t.getSelectedColumn();

				oldCtrlPageDownAction.actionPerformed(e);
				int row = t.getSelectedRow();
				int column = t.getSelectedColumn();
				while (!isEditavel(t, row, column)) {
					column--;
					if (column < 0) {
						row = oldRow;
						column = oldColumn;
						break;
					}
				}
				t.changeSelection(row, column, false, false);
			}
		};

		// Only the Action behind each existing binding changes; the input map is left as it is. As
		// a result, any other keystroke bound to the same action name also gets the wrapper.
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)),tabAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK)), shiftTabAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)), rightAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0)), leftAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)),	upAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)), downAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_END, 0)),endAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)), homeAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,	0)),pageUpAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)), pageDownAction);

		// The Shift variants get the plain wrappers. Those call the unshifted original move and
		// end with a single-cell changeSelection, so Shift no longer extends the selection.
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK)), rightAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK)), leftAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK)), upAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK)),	downAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.SHIFT_DOWN_MASK)), endAction);
		t.getActionMap().put(im.get(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK)), homeAction);
		t.getActionMap().put( im.get(KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, InputEvent.SHIFT_DOWN_MASK)),	pageUpAction);
		t.getActionMap().put( im.get(KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN,	InputEvent.SHIFT_DOWN_MASK)), pageDownAction);

		// Ctrl+arrow keys behave like the plain arrows. Ctrl+Home/End/PageUp/PageDown get their
		// own wrappers.
		t.getActionMap().put( im.get( KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,	InputEvent.CTRL_DOWN_MASK)), rightAction);
		t.getActionMap().put( im.get(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK)), leftAction);
		t.getActionMap().put( im.get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK)), upAction);
		t.getActionMap().put( im.get(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK)),	downAction);
		t.getActionMap().put( im.get(KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK)), ctrlEndAction);
		t.getActionMap().put( im.get( KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK)), ctrlHomeAction);
		t.getActionMap().put( im.get(KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK)), ctrlPageUpAction);
		t.getActionMap().put( im.get( KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK)), ctrlPageDownAction);

		// Shift+Ctrl combinations share the Ctrl wrappers, so these keys also never extend the
		// selection.
		t.getActionMap().put(
				im.get(KeyStroke.getKeyStroke(KeyEvent.VK_END,
						InputEvent.SHIFT_DOWN_MASK|InputEvent.CTRL_DOWN_MASK)), ctrlEndAction);
		t.getActionMap().put(
				im.get(KeyStroke.getKeyStroke(KeyEvent.VK_HOME,
						InputEvent.SHIFT_DOWN_MASK|InputEvent.CTRL_DOWN_MASK)), ctrlHomeAction);
		t.getActionMap().put(
				im.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,
						InputEvent.SHIFT_DOWN_MASK|InputEvent.CTRL_DOWN_MASK)), ctrlPageUpAction);
		t.getActionMap().put(
				im.get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,
						InputEvent.SHIFT_DOWN_MASK|InputEvent.CTRL_DOWN_MASK)), ctrlPageDownAction);

	}

	/**
	 * View indices are passed straight to isCellEditable, which JTable treats as view indices and
	 * converts to model indices itself, so sorted or reordered tables check the right cell.
	 */
	private static boolean isEditavel(final JTable t, int row, int col) {
		return t.isCellEditable(row, col);
	}
}
