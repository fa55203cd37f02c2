/*
 * Table header that draws nested group titles above the column titles. ColumnGroup trees are
 * registered with addColumnGroup; getColumnGroups finds the path from the outer group down to the
 * group holding a given column. The private UI walks the columns from left to right. It draws each
 * group once, at the first column that belongs to it, then draws the column title in the height
 * left underneath.
 */
package br.gov.tordetra.sped.irpjpva.edicao.componente.tableheader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Cabeçalho de tabela que desenha, acima das colunas, os títulos dos grupos de colunas. */
public class GroupableTableHeader extends JTableHeader {

	private static final long serialVersionUID = 1L;

	private final List<ColumnGroup> grupos = new ArrayList<ColumnGroup>();

	public GroupableTableHeader(TableColumnModel modelo) {
		super(modelo);
		// The custom UI is installed at construction and again in updateUI; otherwise a
		// look-and-feel change would bring back a plain header without groups.
		setUI(new GroupableTableHeaderUI());
		// Each group is drawn starting at the x of its first column, with the width of all its
		// columns added up, so the columns must stay next to each other in model order.
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI() {
		setUI(new GroupableTableHeaderUI());
	}

	public void addColumnGroup(ColumnGroup grupo) {
		grupos.add(grupo);
	}

	/** Os grupos (do mais externo ao mais interno) a que a coluna pertence. */
	public List<ColumnGroup> getColumnGroups(TableColumn coluna) {
		// The first registered top-level group that contains the column wins; a column in no group
		// gets an empty path.
		for (ColumnGroup grupo : grupos) {
			List<ColumnGroup> caminho = grupo.getGrupos(coluna, new ArrayList<ColumnGroup>());
			if (!caminho.isEmpty()) {
				return caminho;
			}
		}
		return new ArrayList<ColumnGroup>();
	}

	/** Desenha os grupos e, abaixo deles, o título de cada coluna. */
	private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

		@Override
		public void paint(Graphics g, JComponent c) {
			GroupableTableHeader header = (GroupableTableHeader) c;
			if (header.getColumnModel().getColumnCount() == 0) {
				return;
			}
			// The pane inherited from BasicTableHeaderUI is created and attached here if the UI
			// has none yet.
			if (rendererPane == null) {
				rendererPane = new CellRendererPane();
				header.add(rendererPane);
			}
			Rectangle clip = g.getClipBounds();
			Dimension tamanho = header.getSize();
			// Tracks which groups have been drawn in this pass. For example, a group over columns
			// 50 and 70 wide is drawn once, at the first column's x, 120 wide.
			Map<ColumnGroup, Rectangle> desenhados = new HashMap<ColumnGroup, Rectangle>();
			int x = 0;
			for (int i = 0; i < header.getColumnModel().getColumnCount(); i++) {
				TableColumn coluna = header.getColumnModel().getColumn(i);
				int altura = tamanho.height;
				int y = 0;
				for (ColumnGroup grupo : header.getColumnGroups(coluna)) {
					int alturaGrupo = grupo.getSize(header).height;
					Rectangle area = desenhados.get(grupo);
					if (area == null) {
						area = new Rectangle(x, y, grupo.getSize(header).width, alturaGrupo);
						desenhados.put(grupo, area);
						pintar(g, header, grupo.getComponente(header.getTable(), header), area);
					}
					// Each nesting level moves down by the group's height; the column title gets
					// whatever height remains.
					y += alturaGrupo;
					altura -= alturaGrupo;
				}
				Rectangle areaColuna = new Rectangle(x, y, coluna.getWidth(), altura);
				// Only column titles are skipped when outside the clip; groups are drawn whatever
				// the clip.
				if (clip == null || areaColuna.intersects(clip)) {
					Component comp = header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(),
							coluna.getHeaderValue(), false, false, -1, i);
					pintar(g, header, comp, areaColuna);
				}
				x += coluna.getWidth();
			}
		}

		private void pintar(Graphics g, JTableHeader header, Component comp, Rectangle area) {
			// Paints the renderer component into the given area, with validation, without adding
			// it to the header for good.
			rendererPane.paintComponent(g, comp, header, area.x, area.y, area.width, area.height, true);
		}

		@Override
		public Dimension getPreferredSize(JComponent c) {
			GroupableTableHeader header = (GroupableTableHeader) c;
			int altura = 0;
			int largura = 0;
			for (int i = 0; i < header.getColumnModel().getColumnCount(); i++) {
				TableColumn coluna = header.getColumnModel().getColumn(i);
				Component comp = header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(),
						coluna.getHeaderValue(), false, false, -1, i);
				int h = comp.getPreferredSize().height;
				for (ColumnGroup grupo : header.getColumnGroups(coluna)) {
					h += grupo.getSize(header).height;
				}
				altura = Math.max(altura, h);
				largura += coluna.getPreferredWidth();
			}
			return new Dimension(largura, altura);
		}
	}
}
