/*
 * Shows the server's validation errors and warnings from a transmission in a table, one message
 * per row. Each message is drawn as HTML, and rows grow to fit their wrapped text. The flag
 * AVISO_RET_MULT is read from the Registry during construction. It decides whether a red
 * confirmation question is shown under the table and whether the footer keeps its Cancel button.
 * The OK and Cancel handlers store true or false under CONFIRMAR_TRANSMISSAO_AVISO_RET_MULT before
 * closing, so the choice can be read from the Registry after the dialog is gone. The list and the
 * flag are stored before initialize, because the layout code reads both of them.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.TableModelErroTransmissao;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.tabela.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DialogErrosTransmissao extends JDialogPadrao {

    private static final long serialVersionUID = 1L;
    private final static String TITULO_ERROS_TRANSMISSAO = "Erros e Avisos de Transmissão";
    private final static String AJUDA_ERROS_TRANSMISSAO = "Erros e Avisos gerados na transmissão de ECF do contribuinte.";
    private JTable tabela = null;
    private JScrollPane scrTabela = null;
    protected TableModelErroTransmissao tableModelErros;
    protected TableSorter tableSorter;
    /**
     * The list is kept only until the table model is built from it in getPnlPrincipal.
     */
    private List<ErroValidacaoServer> errosValidacao;
    private JPanel pnlPrincipal = null;
    private boolean pedirConfirmacaoRetMult;
    private JLabel lblConfirmacaoRetMult;

    public DialogErrosTransmissao(Frame janelaPai, boolean modal, List<ErroValidacaoServer> listaErros) {
        super(janelaPai, modal);
        this.errosValidacao = listaErros;
        // The Registry value is cast to Boolean and then unboxed, so a missing (null) entry throws
        // NullPointerException and a value of another type throws ClassCastException.
        this.pedirConfirmacaoRetMult = (Boolean) Registry.getInstance().get("AVISO_RET_MULT");
        initialize();
    }

    private void initialize() {
        setSize(900, 520);
        this.setLocationRelativeTo(this.getParent());
        this.setTitle(TITULO_ERROS_TRANSMISSAO);
        // The content is built before the border and background are set, all on the content pane
        // that the parent dialog supplies.
        getJContentPane();
        ((JPanel) this.getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 3));
        this.getContentPane().setBackground(new Color(248, 230, 201));
    }

    private void getJContentPane() {

        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);

        constraintsPnlPrincipal.weightx = 1;
        constraintsPnlPrincipal.weighty = 1;
        constraintsPnlPrincipal.gridwidth = 1;
        // The main panel goes in row 1, column 0 of the central panel, and takes all spare width
        // and height.
        constraintsPnlPrincipal.gridy = 1;

        // With no confirmation asked, Cancel is taken off the footer, because there is no choice
        // to refuse.
        if (!pedirConfirmacaoRetMult) {
            getPnlRodape().remove(getPnlRodape().getBtnCancelar());
        }

        ajustarPnlAjuda();

        getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);

    }

    private void ajustarPnlAjuda() {
        getPnlAjuda().setTitulo(TITULO_ERROS_TRANSMISSAO);
        getPnlAjuda().setTextoAjuda(AJUDA_ERROS_TRANSMISSAO);
    }

    private Font obterFonte() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    /**
     * Built once, on first call. The table model is set first, so the table has its sorter, its
     * hidden first column and its renderer before it is wrapped in the scroll pane.
     */
    private JPanel getPnlPrincipal() {
        if (pnlPrincipal == null) {
            setarTableModel(errosValidacao);

            GridBagConstraints constraintsScrTabela = new GridBagConstraints();
            constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
            constraintsScrTabela.fill = GridBagConstraints.BOTH;
            constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
            // The table sits in row 5, and the confirmation panel in row 6 just below it, so the
            // question appears under the list.
            constraintsScrTabela.gridy = 5;
            constraintsScrTabela.gridx = 0;
            constraintsScrTabela.gridwidth = 6;
            constraintsScrTabela.weightx = 1.0;
            constraintsScrTabela.weighty = 1.0;

            GridBagConstraints constraintsTabela = new GridBagConstraints();
            constraintsTabela.fill = GridBagConstraints.BOTH;
            constraintsTabela.gridx = 0;
            constraintsTabela.gridy = 0;
            constraintsTabela.weightx = 1.0;
            constraintsTabela.weighty = 1.0;
            constraintsTabela.gridwidth = 1;

            scrTabela = getScrTabela(getTabela());
            scrTabela.getViewport().add(getTabela(), constraintsTabela);

            GridBagConstraints constraintsPnlConfirmacao = new GridBagConstraints();
            constraintsPnlConfirmacao.anchor = GridBagConstraints.CENTER;
            constraintsPnlConfirmacao.fill = GridBagConstraints.BOTH;
            constraintsPnlConfirmacao.insets = new Insets(5, 5, 5, 5);
            constraintsPnlConfirmacao.gridy = 6;
            constraintsPnlConfirmacao.gridx = 0;
            constraintsPnlConfirmacao.gridwidth = 10;

            JPanel pnlConfirmacao = new JPanel();
            pnlConfirmacao.setLayout(new GridBagLayout());
            pnlConfirmacao.setBorder(javax.swing.BorderFactory.createEmptyBorder());

            // The label and its panel exist only when confirmation is asked; otherwise the panel
            // is never added and lblConfirmacaoRetMult stays null.
            if (pedirConfirmacaoRetMult) {
                lblConfirmacaoRetMult = new JLabel();
                lblConfirmacaoRetMult.setText("<html><B>Confirma a retificação de todas as escriturações acima?</B></html>");
                lblConfirmacaoRetMult.setFont(new Font("Dialog", Font.BOLD, 14));
                lblConfirmacaoRetMult.setForeground(Color.RED);
                pnlConfirmacao.add(lblConfirmacaoRetMult);

                GridBagConstraints constraintsPnlBotoes = new GridBagConstraints();
                constraintsPnlBotoes.anchor = GridBagConstraints.LINE_START;
                constraintsPnlBotoes.insets = new Insets(5, 5, 5, 5);
                constraintsPnlBotoes.gridy = 7;
                constraintsPnlBotoes.gridx = 0;
                constraintsPnlBotoes.gridwidth = 4;
            }

            pnlPrincipal = new JPanel();
            pnlPrincipal.setLayout(new GridBagLayout());
            pnlPrincipal.setBorder(javax.swing.BorderFactory.createEmptyBorder());
            pnlPrincipal.add(scrTabela, constraintsScrTabela);

            if (pedirConfirmacaoRetMult) {
                pnlPrincipal.add(pnlConfirmacao, constraintsPnlConfirmacao);
            }
        }
        return pnlPrincipal;
    }

    /**
     * The scroll pane is made only on the first call, so a view passed on a later call is ignored.
     */
    protected javax.swing.JScrollPane getScrTabela(Component view) {
        if (scrTabela == null) {
            scrTabela = new JScrollPane();
            scrTabela.setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 1));
            scrTabela.setViewportView(view);
        }
        return scrTabela;
    }

    /**
     * Renders a cell as HTML in a new JEditorPane, with alternating row colours, and grows the row
     * so the wrapped text fits.
     */
    public class TableCellWrapTextAreaRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
        private static final long serialVersionUID = 1L;
        private Color colorUm = new Color(0xe1a15d);
        private Color colorDois = new Color(0xecc49a);

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            int minHeight = 15;
            JEditorPane jeditor = new JEditorPane();
            jeditor.setContentType("text/html");
            // The value is cast to String, so a model that puts any other type in this column
            // throws ClassCastException.
            jeditor.setText((String) value);

            // The row index is the view row, so the colours alternate on screen even after
            // sorting: rows 0, 2, 4 get colorUm and rows 1, 3, 5 get colorDois.
            if (row % 2 == 0) {
                jeditor.setBackground(colorUm);
            } else {
                jeditor.setBackground(colorDois);
            }

            TableColumn tableCol = table.getColumnModel().getColumn(column);
            // The pane's width is fixed to the column width, so its preferred height is the height
            // of the text once wrapped at that width.
            jeditor.setSize(tableCol.getWidth(), table.getRowHeight(row));

            Dimension dim = jeditor.getPreferredSize();
            // A row is never less than 15 pixels high. For example, text needing 48 pixels at the
            // column's width makes the row 48 pixels; a single short line that needs 12 pixels
            // makes it 15.
            minHeight = Math.max(minHeight, dim.height);
            // The height is set only when it differs, because setRowHeight triggers another layout
            // and repaint, which calls this renderer again; without the check, rendering would
            // keep resizing the row.
            if (table.getRowHeight(row) != minHeight) {
                table.setRowHeight(row, minHeight); // wrapped rows now adjusted
                                                    // to fit text
            }
            return jeditor;
        }
    }

    /**
     * Created once. The selection background is set equal to the normal background, so a selected
     * row does not look different. The inner getTabela calls return the field that has just been
     * set.
     */
    protected JTable getTabela() {
        if (tabela == null) {
            tabela = new JTable();
            tabela.getTableHeader().setReorderingAllowed(false);
            tabela.getTableHeader().setResizingAllowed(true);
            tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tabela.setFont(obterFonte());
            getTabela().setSelectionBackground(getTabela().getBackground());
        }
        return tabela;
    }

    /**
     * The sorter wraps the error model and becomes the table's model. The sorter is given the
     * header, and the column changes below act on the view's column model.
     */
    private void setarTableModel(List<ErroValidacaoServer> listaErros) {
        TableModelErroTransmissao model = new TableModelErroTransmissao(listaErros);
        tableModelErros = model;
        tableSorter = new TableSorter(tableModelErros);
        getTabela().getTableHeader().setResizingAllowed(true);
        getTabela().setModel(tableSorter);
        tableSorter.setTableHeader(getTabela().getTableHeader());
        // Column 1 is capped at 800 pixels before column 0 is removed from the view. After that
        // removal, the former column 1 moves to index 0 and receives the wrapping renderer. The
        // model's first column stays in the model but is not shown, and the model must have at
        // least two columns.
        getTabela().getColumnModel().getColumn(1).setMaxWidth(800);
        getTabela().getColumnModel().removeColumn(getTabela().getColumnModel().getColumn(0));
        getTabela().getColumnModel().getColumn(0).setCellRenderer(new TableCellWrapTextAreaRenderer());
    }

    /**
     * The confirmation is stored as true before the dialog is hidden and disposed, so whatever
     * runs once the dialog closes already sees the choice.
     */
    protected void btnOkClick() {
        Registry.getInstance().set("CONFIRMAR_TRANSMISSAO_AVISO_RET_MULT", true);
        setVisible(false);
        dispose();
    }

    /**
     * Stores false under the same key, then closes the dialog in the same way as OK.
     */
    protected void btnCancelarClick() {
        Registry.getInstance().set("CONFIRMAR_TRANSMISSAO_AVISO_RET_MULT", false);
        setVisible(false);
        dispose();
    }
}
