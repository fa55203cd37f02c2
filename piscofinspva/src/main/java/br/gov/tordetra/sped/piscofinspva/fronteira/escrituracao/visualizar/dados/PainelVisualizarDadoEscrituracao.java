/*
 * Shows the open bookkeeping record as a two-column table of labels and values inside a panel
 * derived from PainelPadrao. The constructor builds everything through initialize, which
 * rearranges the inherited central panel and fills it with a scroll pane, table and model, each
 * created lazily by its getter. The model looks up the open record itself, so the panel passes it
 * no data. A mouse-motion listener on the table puts the full file location in a tooltip while the
 * pointer is over that row.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.visualizar.dados;

import br.gov.tordetra.comum.swing.paineis.PainelPadrao;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.table.JTableHeader;

/**
 * Visualizar dados escrituracao.
 * 
 * 
 */
public class PainelVisualizarDadoEscrituracao extends PainelPadrao {

    private static final long serialVersionUID = 1L;

    /**
     * Each component field stays null until its getter first runs; later calls return the same
     * instance.
     */
    private JScrollPane scrpaneTblDadosEscrituracao = null;

    private JTable tblDadosEscrituracao = null;

    /**
     * Created once for the table; it holds whichever record was open when it was built.
     */
    private TableModelDadoEscrituracao mdlTblDadosEscrituracao = null;

    private JPanel pnlVazio = null;

    /* ******* Fim declaração dos componentes ************ */

    /**
     * Cria uma nova instancia de PainelVisualizarDadoEscrituracao.java
     *
     */
    public PainelVisualizarDadoEscrituracao() {
        super();
        // Must run after super so the inherited panels exist and can be removed and re-added.
        initialize();
    }

    /**
     * Inicializacao da Visualizar dados escrituracao
     */
    private void initialize() {

        // The inherited central and footer panels are removed so the central one can be re-added
        // with this panel's constraints; the footer is not put back.
        remove(getPnlCentral());
        remove(getPnlRodape());
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // The empty panel at grid row 2 has weighty 1 and takes all spare height. This keeps the
        // central panel, with weighty 0, at its preferred 230-pixel height at the top.
        GridBagConstraints constraintsPnlVazio = new GridBagConstraints();
        constraintsPnlVazio.gridx = 0;
        constraintsPnlVazio.fill = GridBagConstraints.BOTH;
        constraintsPnlVazio.weighty = 1.0;
        constraintsPnlVazio.gridy = 2;

        GridBagConstraints constraintsPnlCentral = new GridBagConstraints();
        constraintsPnlCentral.gridx = 0;
        constraintsPnlCentral.gridy = 1;
        constraintsPnlCentral.weightx = 1.0;
        constraintsPnlCentral.weighty = 0.0d;
        constraintsPnlCentral.fill = GridBagConstraints.HORIZONTAL;
        constraintsPnlCentral.insets = new Insets(5, 10, 10, 10);
        constraintsPnlCentral.gridwidth = 1;

        // The scroll pane fills the central panel in both directions and grows with it.
        GridBagConstraints constraintsPnlTblDadosEscrituracao = new GridBagConstraints();
        constraintsPnlTblDadosEscrituracao.fill = GridBagConstraints.BOTH;
        constraintsPnlTblDadosEscrituracao.gridy = 0;
        constraintsPnlTblDadosEscrituracao.weightx = 1.0d;
        constraintsPnlTblDadosEscrituracao.weighty = 1.0d;
        constraintsPnlTblDadosEscrituracao.insets = new Insets(10, 10, 10, 10);
        constraintsPnlTblDadosEscrituracao.anchor = GridBagConstraints.NORTH;
        constraintsPnlTblDadosEscrituracao.ipady = 0;
        constraintsPnlTblDadosEscrituracao.gridx = 0;

        getPnlCentral().setPreferredSize(new java.awt.Dimension(100, 230));
        getPnlCentral().add(getScrpaneTblDadosEscrituracao(),
                constraintsPnlTblDadosEscrituracao);

        add(getPnlCentral(), constraintsPnlCentral);
        add(getPnlVazio(), constraintsPnlVazio);
        ajustarPnlAjuda();
    }

    private void ajustarPnlAjuda() {
        setInsetPnlAjuda( new Insets(5,5,5,5));
        getPnlAjuda().setTextos(TitulosFronteira.VISUALIZAR_DADOS_ESCRITURACAO.getTitulo(), 
        		TitulosFronteira.VISUALIZAR_DADOS_ESCRITURACAO.getDescricaoAjuda());
        getPnlAjuda().setPreferredSize(new Dimension(556, 65));
    }

    /**
     * <p>
     * Returns the scrpaneTbl property value (JScrollPane)
     * </p>
     *
     * @return Returns the scrpaneTbl.
     */
    private JScrollPane getScrpaneTblDadosEscrituracao() {
        // Built on first call; the table, and through it the model, is created here too.
        if (scrpaneTblDadosEscrituracao == null) {
            scrpaneTblDadosEscrituracao = new JScrollPane();
            scrpaneTblDadosEscrituracao
                    .setViewportView(getTblDadosEscrituracao());
        }
        return scrpaneTblDadosEscrituracao;
    }

    /**
     * <p>
     * Returns the TblDadosEscrituracao property value (JTable)
     * </p>
     *
     * @return Returns the TblDadosEscrituracao.
     */
    private JTable getTblDadosEscrituracao() {
        if (tblDadosEscrituracao == null) {
            tblDadosEscrituracao = new JTable();
            tblDadosEscrituracao.setBorder(BorderFactory
                    .createEtchedBorder(EtchedBorder.LOWERED));
            tblDadosEscrituracao.setModel(getMdlTblDadosEscrituracao());
            tblDadosEscrituracao.getTableHeader().setReorderingAllowed(false);
            tblDadosEscrituracao.getTableHeader().setResizingAllowed(false);
            // Column 0 holds the row titles, and drawing it with a header renderer makes it look
            // like a row header. Equal min and max widths of 320 fix its size, so column 1 takes
            // the remaining width.
            tblDadosEscrituracao.getColumnModel().getColumn(0)
                    .setCellRenderer(new JTableHeader().getDefaultRenderer());
            tblDadosEscrituracao.getColumnModel().getColumn(0).setMaxWidth(320);
            tblDadosEscrituracao.getColumnModel().getColumn(0).setMinWidth(320);
            tblDadosEscrituracao.setRowHeight(25);
            tblDadosEscrituracao.setEnabled(true);
            // The replacement header has its own empty column model rather than this table's, so
            // no column titles are shown above the data.
            tblDadosEscrituracao.setTableHeader(new JTableHeader(null));

            tblDadosEscrituracao
                    .addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
                        public void mouseMoved(java.awt.event.MouseEvent evt) {
                            TabelaMouseMove(evt);
                        }
                    });

        }
        return tblDadosEscrituracao;
    }

    /**
     * The model uses its COL_ constants as row indexes, so row 6 is the file location. Hovering
     * that row puts the value from column 1 in the tooltip, letting a path cut off in the cell be
     * read in full; any other row clears the tooltip.
     */
    private void TabelaMouseMove(java.awt.event.MouseEvent evt) {

        if (tblDadosEscrituracao.rowAtPoint(evt.getPoint()) == TableModelDadoEscrituracao.COL_LOCALIZACAO_ARQUIVO) {
            tblDadosEscrituracao
                    .setToolTipText((String) tblDadosEscrituracao
                            .getValueAt(
                                    TableModelDadoEscrituracao.COL_LOCALIZACAO_ARQUIVO,
                                    1));
        } else {
            tblDadosEscrituracao.setToolTipText(null);
        }
    }

    /**
     * <p>
     * Returns the mdlTblDadosEscrituracao property value
     * (TableModelDadoEscrituracao)
     * </p>
     *
     * @return Returns the mdlTblDadosEscrituracao.
     */
    private TableModelDadoEscrituracao getMdlTblDadosEscrituracao() {
        if (mdlTblDadosEscrituracao == null) {
            mdlTblDadosEscrituracao = new TableModelDadoEscrituracao();
        }
        return mdlTblDadosEscrituracao;
    }

    /**
     * <p>
     * Returns the pnlVazio property value (JPanel)
     * </p>
     *
     * @return Returns the pnlVazio.
     */
    private JPanel getPnlVazio() {
        if (pnlVazio == null) {
            pnlVazio = new JPanel();
        }
        return pnlVazio;
    }

}
