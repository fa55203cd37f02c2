/*
 * Sets up a record table with a two-level header and width-aware resizing. `inicializar` wires
 * double-click and selection callbacks, locks column order, hands Tab back to focus traversal, and
 * listens for resizes of `componentPai`. `configurarTabela` groups columns 1–4 under one header
 * caption, installs a `FormatRenderer` per column, and enforces minimum widths. It stores the
 * summed width in `larguraTabela`, which the resize listener compares with the parent's width to
 * choose between horizontal scrolling and stretching.
 */
package br.gov.tordetra.irpjpva.edicao.view.tabela;

import br.gov.tordetra.sped.irpjpva.edicao.componente.tableheader.ColumnGroup;
import br.gov.tordetra.sped.irpjpva.edicao.componente.tableheader.GroupableTableHeader;
import br.gov.tordetra.vepxml.edicao.tratamentoexcecao.ITratadorExcecao;
import br.gov.tordetra.vepxml.edicao.view.tabela.JTabelaRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JTabelaRegistroX420 extends JTabelaRegistro {

	private static final long serialVersionUID = -1486302256989028604L;

	/**
	 * The header colours are built from packed RGB integers. `ALTURA_HEADER` is the header height
	 * in pixels, tall enough to stack the group caption above the column captions.
	 */
	protected static final Color COR_FUNDO_HEADER = new Color(15654336);
    protected static final Color COR_FONTE_HEADER = new Color(10057295);
    protected static final int ALTURA_HEADER = 68;

    /**
     * These are minimum column widths in pixels: one for the "País" column and one for every other
     * column.
     */
    protected static final int TAM_COLUNA_PAIS = 160;
    protected static final int TAM_COLUNA_GERAL = 200;

	public JTabelaRegistroX420(MetadadosRegistro metadadosRegistro,
			ITratadorExcecao tratadorExcecao, Component componentPai) {
		super(metadadosRegistro, tratadorExcecao, componentPai);
	}

	protected void inicializar() {
		final MouseListener mouseListener = new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			@Override
			public void mousePressed(MouseEvent e) {
			}
			@Override
			public void mouseExited(MouseEvent e) {
			}
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only double-clicks count, and the last row is excluded from
				// `linha2ClicksOuEnter`.
				if (e.getClickCount() > 1) {
					if(getSelectedRow() != getRowCount()-1) {
						linha2ClicksOuEnter();
					}
				}
			}
		};
		this.addMouseListener(mouseListener);

		getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(final ListSelectionEvent e) {
						// Events fired while the selection is still adjusting are skipped, so
						// `linhaSelecionada` runs once per settled change.
						if (!e.getValueIsAdjusting()) {
							linhaSelecionada();
						}
					}
				});
		this.getTableHeader().setReorderingAllowed(false);

		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Installing the focus manager's default traversal keys means those keys, normally Tab and
		// Shift+Tab, move focus out of the table. They no longer reach the table's own key
		// bindings.
		this.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		this.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,KeyboardFocusManager.getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));

		this.getTableHeader().setResizingAllowed(true);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		componentPai.addComponentListener(new ComponentListener() {

            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentResized(ComponentEvent e) {
            	if(getParent() != null) {
	            	// If the columns need more room than the parent has, auto-resize is turned off
	            	// so a scroll pane can scroll horizontally. Otherwise the columns stretch to
	            	// fill the parent. Example: with `larguraTabela` 960 and a parent 800 wide,
	            	// resizing stays off.
	            	if(larguraTabela > getParent().getWidth()) {
	            		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	            		resizeAndRepaint();
	            	} else {
	            		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	            		resizeAndRepaint();
	            	}
            	} else {
            		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            		resizeAndRepaint();
            	}
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });
	}

	@Override
	protected void configurarTabela(MetadadosRegistro metadadosRegistro) {
		// `getGraphics` returns null until the component is displayable, so before then this call
		// leaves the header untouched.
		if(getGraphics() != null){
			TableColumnModel tColumnModel = getTableHeader().getColumnModel();
			ColumnGroup cgExploracao = new ColumnGroup("Valor da Exploração Econômica");
			// Columns 1 to 4 share one group caption above their own headers. This needs at least
			// five columns and a `GroupableTableHeader` installed as the table header, or the cast
			// below fails.
			cgExploracao.add(tColumnModel.getColumn(1));
			cgExploracao.add(tColumnModel.getColumn(2));
			cgExploracao.add(tColumnModel.getColumn(3));
			cgExploracao.add(tColumnModel.getColumn(4));
			GroupableTableHeader header = (GroupableTableHeader)this.getTableHeader();
			header.addColumnGroup(cgExploracao);

			int tamanhoTotal = 0;
			TableCellRenderer renderer = getTableHeader().getDefaultRenderer();
			// The cast assumes the default header renderer is a JLabel; centring it centres every
			// header caption.
			JLabel label = (JLabel)renderer;
			label.setHorizontalAlignment(JLabel.CENTER);
			//Para cada campo que deve ser mostrado na tabela
			for (MetadadosCampo metadadosCampo : metadadosRegistro.getMetadadosCampos()) {
				if(metadadosCampo.getMetadadosEdicao().isExibir()){
					//Para cada coluna que esta sendo exibida
					tamanhoTotal = 0;
					Enumeration<TableColumn> colunas = getTableHeader().getColumnModel().getColumns();
					while(colunas.hasMoreElements()) {
						TableColumn coluna = colunas.nextElement();
						int tamanhoColuna = 0;

						FormatRenderer r = new FormatRenderer(this);
						coluna.setCellRenderer(r);

						// The "País" header selects left alignment and the smaller width. Every
						// other column is right-aligned.
						if(coluna.getHeaderValue().equals("País")) {
							tamanhoColuna = TAM_COLUNA_PAIS;
							r.setHorizontalAlignment(SwingConstants.LEFT);
						} else {
							tamanhoColuna = TAM_COLUNA_GERAL;
							r.setHorizontalAlignment(SwingConstants.RIGHT);
						}

						coluna.setMinWidth(tamanhoColuna);
						// `setMinWidth` raises a column's width when it is below the new minimum,
						// so this sum counts the enforced widths. For example, five columns with
						// one "País" give at least 160 + 4×200 = 960.
						tamanhoTotal += coluna.getWidth();
					}
				}
			}

			// The resize listener reads `larguraTabela`. Until this method runs past the graphics
			// check, that value is whatever the superclass left there.
			this.larguraTabela = tamanhoTotal;
			this.configurado = true;
			this.getTableHeader().setPreferredSize(new Dimension(new Dimension(getColumnModel().getTotalColumnWidth(), ALTURA_HEADER)));
			this.getTableHeader().setForeground(COR_FONTE_HEADER);
			this.getTableHeader().setBackground(COR_FUNDO_HEADER);
			// Font style 1 is `Font.BOLD`.
			this.getTableHeader().setFont(new Font("Dialog", 1, 11));
		}
	}
}
