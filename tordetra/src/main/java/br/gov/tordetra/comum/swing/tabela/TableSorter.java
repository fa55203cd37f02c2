/*
 * Wraps another TableModel and presents its rows through indices, a view-row to model-row
 * permutation. Every cell read, write and editability check goes through modelIndex. A header
 * click picks the column and direction; ordenar then rebuilds indices and fires a full data
 * change. A change in the wrapped model discards the permutation and either sorts again or
 * forwards the event unchanged.
 */
package br.gov.tordetra.comum.swing.tabela;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Modelo que apresenta as linhas de outro modelo ordenadas pela coluna cujo cabeçalho foi
 * clicado: cada clique alterna crescente, decrescente e sem ordenação. modelIndex converte a linha
 * da tela na linha do modelo original.
 */
public class TableSorter extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Direction codes. DECRESCENTE is not used as a multiplier; the sort comparator negates the
	 * result when it sees it.
	 */
	private static final int SEM_ORDEM = 0;
	private static final int CRESCENTE = 1;
	private static final int DECRESCENTE = -1;

	private final TableModel tableModel;
	private JTableHeader tableHeader;
	/**
	 * A model column index, or -1 before any header click.
	 */
	private int colunaOrdenada = -1;
	private int direcao = SEM_ORDEM;
	/** linha da tela -> linha do modelo; null quando não há ordenação. */
	private Integer[] indices;

	/**
	 * The clicked column is converted to a model index, so sorting still targets the right data
	 * after the user reorders columns. A new column starts ascending. Clicking the same column
	 * cycles ascending, descending, unsorted, then ascending again: three clicks on a column give
	 * ascending, descending, then the original order.
	 */
	private final MouseAdapter ouvinteCabecalho = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (tableHeader == null) {
				return;
			}
			int colunaVista = tableHeader.columnAtPoint(e.getPoint());
			if (colunaVista < 0) {
				return;
			}
			int coluna = tableHeader.getTable().convertColumnIndexToModel(colunaVista);
			if (coluna != colunaOrdenada) {
				colunaOrdenada = coluna;
				direcao = CRESCENTE;
			} else {
				direcao = direcao == CRESCENTE ? DECRESCENTE : direcao == DECRESCENTE ? SEM_ORDEM : CRESCENTE;
			}
			ordenar();
		}
	};

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Cleared first, so neither the re-sort nor the forwarded event uses a permutation
				// built for the old row count.
				indices = null;
				if (direcao != SEM_ORDEM) {
					ordenar();
				} else {
					// With no sorting, view rows equal model rows, so the same row range can be
					// forwarded with this sorter as the source.
					fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
				}
			}
		});
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	/** Liga a ordenação aos cliques no cabeçalho da tabela. */
	public void setTableHeader(JTableHeader tableHeader) {
		// Detaching from the previous header prevents two headers driving this sorter and avoids
		// adding the listener twice.
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(ouvinteCabecalho);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(ouvinteCabecalho);
		}
	}

	/** A linha do modelo original correspondente à linha da tela. */
	public int modelIndex(int linhaVista) {
		// Without a permutation, or for a row out of range, the view row is returned unchanged.
		if (indices == null || linhaVista < 0 || linhaVista >= indices.length) {
			return linhaVista;
		}
		return indices[linhaVista];
	}

	/** A linha da tela que mostra a linha do modelo original (o inverso de modelIndex). */
	public int viewIndex(int linhaModelo) {
		// A linear scan over the permutation. It returns the row unchanged when unsorted or when
		// no entry matches.
		if (indices != null) {
			for (int linha = 0; linha < indices.length; linha++) {
				// The Integer element is unboxed here, so == compares values, not references.
				if (indices[linha] == linhaModelo) {
					return linha;
				}
			}
		}
		return linhaModelo;
	}

	private void ordenar() {
		int linhas = tableModel.getRowCount();
		// A column beyond the current column count, for example after the model lost columns,
		// falls back to the unsorted order.
		if (direcao == SEM_ORDEM || colunaOrdenada < 0 || colunaOrdenada >= tableModel.getColumnCount()) {
			indices = null;
		} else {
			Integer[] novos = new Integer[linhas];
			for (int i = 0; i < linhas; i++) {
				novos[i] = i;
			}
			final int coluna = colunaOrdenada;
			final Comparator<Object> comparador = comparador();
			// Arrays.sort on objects is stable, so equal keys keep their model order. Ascending
			// over the values b, a, b gives indices 1, 0, 2.
			Arrays.sort(novos, (a, b) -> {
				int r = comparador.compare(tableModel.getValueAt(a, coluna), tableModel.getValueAt(b, coluna));
				return direcao == DECRESCENTE ? -r : r;
			});
			indices = novos;
		}
		// Fired in both branches, because even clearing the permutation changes which model row
		// each view row shows.
		fireTableDataChanged();
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Comparator<Object> comparador() {
		Collator collator = Collator.getInstance();
		return (a, b) -> {
			// Nulls sort before any value in ascending order and after every value in descending
			// order.
			if (a == b) {
				return 0;
			}
			if (a == null) {
				return -1;
			}
			if (b == null) {
				return 1;
			}
			// Comparable values whose class accepts the other operand are compared natively, so
			// the Integers 9 and 10 order as 9, 10. Strings and mixed types fall back to the
			// default-locale Collator on toString, where the text "10" comes before "9".
			if (a instanceof Comparable && a.getClass().isInstance(b) && !(a instanceof String)) {
				return ((Comparable) a).compareTo(b);
			}
			return collator.compare(a.toString(), b.toString());
		};
	}

	@Override
	public int getRowCount() {
		return tableModel.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	@Override
	public String getColumnName(int coluna) {
		return tableModel.getColumnName(coluna);
	}

	@Override
	public Class<?> getColumnClass(int coluna) {
		return tableModel.getColumnClass(coluna);
	}

	@Override
	public boolean isCellEditable(int linha, int coluna) {
		// Only the row is mapped. Columns pass through because this sorter never reorders them.
		return tableModel.isCellEditable(modelIndex(linha), coluna);
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		return tableModel.getValueAt(modelIndex(linha), coluna);
	}

	@Override
	public void setValueAt(Object valor, int linha, int coluna) {
		tableModel.setValueAt(valor, modelIndex(linha), coluna);
	}
}
