/*
 * Shows the open bookkeeping's details as a two-column table of labels and values. The components
 * are built lazily through a chain of getters: the outer panel asks for the scroll pane, the
 * scroll pane asks for the table, and the table asks for the model. The table panel sits near the
 * top of the grid, and an empty filler below it takes the spare vertical space, so the table keeps
 * its size when the window grows. Moving the mouse over the file-location row shows that row's
 * full value as a tooltip.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.dadoescrituracao;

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
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.table.JTableHeader;

public class PainelVisualizarDadoEscrituracao extends PainelSPED {

    private static final long serialVersionUID = 1L;

    private JPanel pnlTblDadosEscrituracao = null;

    private JScrollPane scrpaneTblDadosEscrituracao = null;

    private JTable tblDadosEscrituracao = null;

    private TableModelDadoEscrituracao mdlTblDadosEscrituracao = null;

    private JPanel pnlVazio = null;

    public PainelVisualizarDadoEscrituracao() {
        super();
        initialize();
    }

    /**
     * The filler at gridy 3 has weighty 1.0 and the table panel at gridy 1 has weighty 0.0. All
     * extra height therefore goes to the filler, and the table stays anchored north.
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
        constraintsPnlTblDadosEscrituracao.weightx = 1.0D;
        constraintsPnlTblDadosEscrituracao.weighty = 0.0;
        constraintsPnlTblDadosEscrituracao.anchor = GridBagConstraints.NORTH;
        constraintsPnlTblDadosEscrituracao.gridx = 0;
        this.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        this.add(getPnlTblDadosEscrituracao(), constraintsPnlTblDadosEscrituracao);
        this.add(getPnlVazio(), constraintsPnlVazio);
        ajustarPnlAjuda();
    }

    /**
     * Gives the inherited help panel 5-pixel insets, the help text for this screen and a preferred
     * size of 556 by 65.
     */
    private void ajustarPnlAjuda() {
        this.setInsetPnlAjuda(new Insets(5, 5, 5, 5));
        this.getPnlAjuda().setTitulosFronteira(TitulosFronteira.VISUALIZAR_DADOS_ESCRITURACAO);
        this.getPnlAjuda().setPreferredSize(new Dimension(556, 65));
    }

    /**
     * Created once and cached. The scroll pane fills the panel with a 10-pixel margin. Nine rows
     * of 25 pixels need 225 pixels, which fits inside the fixed 255-pixel height once the 10-pixel
     * top and bottom insets are taken off.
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
            pnlTblDadosEscrituracao.setPreferredSize(new Dimension(600, 255));
            pnlTblDadosEscrituracao.setMinimumSize(new Dimension(600, 255));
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

    /**
     * Built once and cached. The settings below depend on the model being in place first.
     */
    private JTable getTblDadosEscrituracao() {
        if (tblDadosEscrituracao == null) {
            tblDadosEscrituracao = new JTable();
            tblDadosEscrituracao.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            tblDadosEscrituracao.setRowSelectionAllowed(true);
            tblDadosEscrituracao.setColumnSelectionAllowed(true);
            tblDadosEscrituracao.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            // The model must be set before column 0 is touched. setModel creates the table's
            // columns from the model, and a fresh JTable has no columns, so getColumn(0) would
            // fail if called earlier.
            tblDadosEscrituracao.setModel(getMdlTblDadosEscrituracao());
            tblDadosEscrituracao.getTableHeader().setReorderingAllowed(false);
            tblDadosEscrituracao.getTableHeader().setResizingAllowed(false);
            // Column 0 holds the row labels, so it is drawn with a header renderer to look like a
            // header cell. It is pinned to 320 pixels by equal maximum and minimum widths.
            tblDadosEscrituracao.getColumnModel().getColumn(0).setCellRenderer(new JTableHeader().getDefaultRenderer());
            tblDadosEscrituracao.getColumnModel().getColumn(0).setMaxWidth(320);
            tblDadosEscrituracao.getColumnModel().getColumn(0).setMinWidth(320);
            tblDadosEscrituracao.setRowHeight(25);
            tblDadosEscrituracao.setEnabled(true);
            // Replaces the header with one built on its own empty column model, so the model's
            // column names are not shown above the rows.
            tblDadosEscrituracao.setTableHeader(new JTableHeader(null));
            // The tooltip is recomputed on every mouse move because one tooltip text serves the
            // whole table.
            tblDadosEscrituracao.addMouseMotionListener(new MouseMotionAdapter() {
                @Override
                public void mouseMoved(MouseEvent evt) {
                    TabelaMouseMove(evt);
                }
            });
        }
        return tblDadosEscrituracao;
    }

    // Exibe como dica o caminho do arquivo quando o mouse passa sobre a linha da localizacao
    private void TabelaMouseMove(MouseEvent evt) {
        // Row 6 is the model's COL_LOCALIZACAO_ARQUIVO row. rowAtPoint gives -1 below the last
        // row, which falls to the else branch. The value is always read from column 1, whichever
        // column the mouse is over. Setting null clears the tooltip so it does not linger on other
        // rows.
        if (tblDadosEscrituracao.rowAtPoint(evt.getPoint()) == 6)
            tblDadosEscrituracao.setToolTipText((String) tblDadosEscrituracao.getValueAt(6, 1));
        else
            tblDadosEscrituracao.setToolTipText(null);
    }

    /**
     * The model reads the configured bookkeeping when it is constructed, and it is constructed
     * only once per panel.
     */
    private TableModelDadoEscrituracao getMdlTblDadosEscrituracao() {
        if (mdlTblDadosEscrituracao == null) {
            mdlTblDadosEscrituracao = new TableModelDadoEscrituracao();
        }
        return mdlTblDadosEscrituracao;
    }

    /**
     * The 1x1 preferred size keeps the filler from claiming space of its own. It only receives the
     * leftover height granted by its weighty.
     */
    private JPanel getPnlVazio() {
        if (pnlVazio == null) {
            pnlVazio = new JPanel();
            pnlVazio.setPreferredSize(new Dimension(1, 1));
        }
        return pnlVazio;
    }

}
