/*
 * Shows one fiscal bookkeeping record as a two-column sheet in a bordered panel: bold labels on
 * the left, drawn like header cells, and on the right the values that
 * TableModelPreValidacaoEscrituracao reads from the record. The constructor calls initialize,
 * which reaches every sub-component through its lazy getter (table panel, scroll pane, table,
 * model). Each getter builds its component on first call and returns the same instance after that.
 * A filler panel under the table takes the spare height, and the inherited help panel gets its
 * title and size. Hovering the file-location row shows that row's value as a tooltip.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.prevalidacaoarquivoescrituracao;

import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PainelSPED;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class PainelVisualizaRetornoPreValidacao extends PainelSPED{
	private static final long serialVersionUID = 1L;
	
	private JPanel pnlTblDadosEscrituracao = null;
	private JScrollPane scrpaneTblDadosEscrituracao = null;
	private JTable tblDadosEscrituracao = null;
	private TableModelPreValidacaoEscrituracao mdlTblDadosEscrituracao = null;
	private JPanel pnlVazio = null;
	
	public PainelVisualizaRetornoPreValidacao() {
		super();
		initialize();
	}

	/**
	 * The table panel sits at grid row 1 with weighty 0 and is anchored north, so it keeps its own
	 * height. The filler at row 3 has weighty 1.0 and fill BOTH, so it takes all extra vertical
	 * space and holds the table at the top.
	 */
	private void initialize() {
		GridBagConstraints constraintsPnlVazio = new GridBagConstraints();
		constraintsPnlVazio.gridx = 0; 
		constraintsPnlVazio.fill = GridBagConstraints.BOTH; 
		constraintsPnlVazio.weighty = 1.0; 
		constraintsPnlVazio.gridy = 3;
		GridBagConstraints constraintsPnlTblDadosEscrituracao = new GridBagConstraints();
		constraintsPnlTblDadosEscrituracao.fill = GridBagConstraints.HORIZONTAL;	
		constraintsPnlTblDadosEscrituracao.insets = new Insets(5, 5, 5, 5);
		constraintsPnlTblDadosEscrituracao.gridy = 1;
		constraintsPnlTblDadosEscrituracao.weightx = 1.0; 
		constraintsPnlTblDadosEscrituracao.weighty = 0.0; 
		constraintsPnlTblDadosEscrituracao.anchor = GridBagConstraints.NORTH; 
		constraintsPnlTblDadosEscrituracao.gridx = 0;
		this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));	
		this.add(getPnlTblDadosEscrituracao(), constraintsPnlTblDadosEscrituracao);
		this.add(getPnlVazio(), constraintsPnlVazio);
		ajustarPnlAjuda();
	}
	
	private void ajustarPnlAjuda(){
		this.setInsetPnlAjuda(new Insets(5, 5, 5, 5));
		this.getPnlAjuda().setTitulosFronteira(TitulosFronteira.VISUALIZAR_DADOS_ESCRITURACAO);
		this.getPnlAjuda().setPreferredSize(new Dimension(556, 65));
	}
	
	/**
	 * Lazily builds the bordered panel that wraps the scroll pane. The scroll pane fills it with a
	 * 10-pixel margin.
	 */
	protected JPanel getPnlTblDadosEscrituracao() {
		if (pnlTblDadosEscrituracao == null) {
			GridBagConstraints constraintsPnlTblDadosEscrituracao = new GridBagConstraints();
			constraintsPnlTblDadosEscrituracao.fill = GridBagConstraints.BOTH;
			constraintsPnlTblDadosEscrituracao.gridy = 0;
			constraintsPnlTblDadosEscrituracao.weightx = 1.0;
			constraintsPnlTblDadosEscrituracao.weighty = 1.0;
			constraintsPnlTblDadosEscrituracao.insets = new Insets(10, 10, 10, 10);
			constraintsPnlTblDadosEscrituracao.anchor = GridBagConstraints.NORTH;
			constraintsPnlTblDadosEscrituracao.ipady = 0;
			constraintsPnlTblDadosEscrituracao.gridx = 0;
			pnlTblDadosEscrituracao = new JPanel();
			pnlTblDadosEscrituracao.setLayout(new GridBagLayout());
			pnlTblDadosEscrituracao.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			// Preferred and minimum sizes are both 600x255, so the outer GridBagLayout never
			// shrinks this panel below that size.
			pnlTblDadosEscrituracao.setPreferredSize(new java.awt.Dimension(600, 255));
			pnlTblDadosEscrituracao.setMinimumSize(new java.awt.Dimension(600, 255));
			pnlTblDadosEscrituracao.add(getScrpaneTblDadosEscrituracao(), constraintsPnlTblDadosEscrituracao);
		}
		return pnlTblDadosEscrituracao;
	}
	
	private JScrollPane getScrpaneTblDadosEscrituracao() {
		if (scrpaneTblDadosEscrituracao == null) {
			scrpaneTblDadosEscrituracao = new JScrollPane();
			scrpaneTblDadosEscrituracao.setViewportView(getTblDadosEscrituracao());
		}
		return scrpaneTblDadosEscrituracao;
	}
	
	private JTable getTblDadosEscrituracao() {
		if (tblDadosEscrituracao == null) {
			tblDadosEscrituracao = new JTable();
			// With both row and column selection on, the user can select several separate blocks
			// of cells.
			tblDadosEscrituracao.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			tblDadosEscrituracao.setRowSelectionAllowed(true);
			tblDadosEscrituracao.setColumnSelectionAllowed(true);
			tblDadosEscrituracao.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
			tblDadosEscrituracao.setModel(getMdlTblDadosEscrituracao());
			tblDadosEscrituracao.getTableHeader().setReorderingAllowed(false);
			tblDadosEscrituracao.getTableHeader().setResizingAllowed(false);
			// The renderer comes from a fresh JTableHeader, so the cells of the label column look
			// like header cells, not data cells.
			TableCellRenderer colunaNomesCamposRenderer = new JTableHeader().getDefaultRenderer();
			tblDadosEscrituracao.getColumnModel().getColumn(TableModelPreValidacaoEscrituracao.COL_NOME_CONTRIBUINTE)
					.setCellRenderer(colunaNomesCamposRenderer);
			// Equal minimum and maximum widths fix the label column at 320 pixels, and the value
			// column gets the remaining width.
			tblDadosEscrituracao.getColumnModel().getColumn(TableModelPreValidacaoEscrituracao.COL_NOME_CONTRIBUINTE).setMaxWidth(320);
			tblDadosEscrituracao.getColumnModel().getColumn(TableModelPreValidacaoEscrituracao.COL_NOME_CONTRIBUINTE).setMinWidth(320);
			tblDadosEscrituracao.setRowHeight(25);
			tblDadosEscrituracao.setEnabled(true);
			// The replacement header is built with no column model of this table, so it shows no
			// column titles.
			tblDadosEscrituracao.setTableHeader(new JTableHeader(null));
			tblDadosEscrituracao.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {

				@Override
				public void mouseMoved(java.awt.event.MouseEvent evt) {
					TabelaMouseMove(evt);
				}
			});
		}
		return tblDadosEscrituracao;
	}
	
	/**
	 * Indexes the model's column constant as a row: COL_LOCALIZACAO_ARQUIVO is 6, and row 6 holds
	 * the file location. If the pointer is over row 6, the tooltip is set to the value at row 6,
	 * column 1, which is the path, "NÃO GERADO" or an empty string. Over any other row, or outside
	 * all rows where rowAtPoint gives -1, the tooltip is cleared with null.
	 */
	private void TabelaMouseMove(java.awt.event.MouseEvent evt) {
		if (tblDadosEscrituracao.rowAtPoint(evt.getPoint()) == TableModelPreValidacaoEscrituracao.COL_LOCALIZACAO_ARQUIVO){
			tblDadosEscrituracao.setToolTipText((String) tblDadosEscrituracao.getValueAt(TableModelPreValidacaoEscrituracao.COL_LOCALIZACAO_ARQUIVO, 1));
		} else{
			tblDadosEscrituracao.setToolTipText(null);
		}
	}

	/**
	 * Creates the model on first use, and that constructor fetches the configured bookkeeping
	 * record.
	 */
	private TableModelPreValidacaoEscrituracao getMdlTblDadosEscrituracao() {
		if (mdlTblDadosEscrituracao == null)
			mdlTblDadosEscrituracao = new TableModelPreValidacaoEscrituracao();
		return mdlTblDadosEscrituracao;
	}
	
	/**
	 * The 1x1 preferred size keeps the filler from claiming height of its own, so it only takes
	 * the space that weighty hands it.
	 */
	private JPanel getPnlVazio() {
		if (pnlVazio == null) {
			pnlVazio = new JPanel();
			pnlVazio.setPreferredSize(new Dimension(1, 1));
		}
		return pnlVazio;
	}
}
