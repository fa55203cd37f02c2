package br.gov.tordetra.sped.irpjpva.edicao.componente.tableheader;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** Grupo de colunas com um título comum, desenhado por GroupableTableHeader acima delas. */
public class ColumnGroup {

	private final String texto;
	/**
	 * Children are only TableColumn or ColumnGroup, because getSize casts anything that is not a
	 * column to ColumnGroup.
	 */
	private final List<Object> filhos = new ArrayList<Object>();

	public ColumnGroup(String texto) {
		this.texto = texto;
	}

	public String getTexto() {
		return texto;
	}

	/** Acrescenta uma coluna (ou outro grupo) ao grupo. */
	public void add(TableColumn coluna) {
		filhos.add(coluna);
	}

	public void add(ColumnGroup grupo) {
		filhos.add(grupo);
	}

	/** O caminho de grupos até a coluna dada (vazio se ela não pertence a este grupo). */
	List<ColumnGroup> getGrupos(TableColumn coluna, List<ColumnGroup> caminho) {
		// The path includes this group, outermost first. Each child group gets its own copy, so a
		// branch that fails leaves nothing behind in the path.
		caminho.add(this);
		for (Object filho : filhos) {
			if (filho == coluna) {
				return caminho;
			}
			if (filho instanceof ColumnGroup) {
				List<ColumnGroup> encontrado = ((ColumnGroup) filho).getGrupos(coluna, new ArrayList<ColumnGroup>(caminho));
				if (!encontrado.isEmpty()) {
					return encontrado;
				}
			}
		}
		// "Not found" is a fresh empty list, never the partial caminho.
		return new ArrayList<ColumnGroup>();
	}

	/** Largura e altura do título do grupo. */
	Dimension getSize(JTableHeader header) {
		// Row and column -1 are passed because this title is not a table cell.
		Component c = getRenderer(header).getTableCellRendererComponent(header.getTable(), texto, false, false, -1, -1);
		int largura = 0;
		for (Object filho : filhos) {
			// The width is the sum of the member widths, with nested groups counted recursively;
			// columns of 80 and 120 give 200.
			largura += filho instanceof TableColumn ? ((TableColumn) filho).getWidth() : ((ColumnGroup) filho).getSize(header).width;
		}
		return new Dimension(largura, c.getPreferredSize().height);
	}

	TableCellRenderer getRenderer(JTableHeader header) {
		return header.getDefaultRenderer();
	}

	Component getComponente(JTable tabela, JTableHeader header) {
		return getRenderer(header).getTableCellRendererComponent(tabela, texto, false, false, -1, -1);
	}
}
