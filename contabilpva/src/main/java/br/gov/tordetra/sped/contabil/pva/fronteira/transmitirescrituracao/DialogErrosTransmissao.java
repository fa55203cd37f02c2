/*
 * Shows the server's transmission errors and warnings in a dialog with a sortable, read-only table
 * that has a single visible column. The constructor stores the list and then builds everything
 * through init. getJContentPane removes the footer's cancel button, fills the help panel and
 * inserts the main panel. The main panel is built once: it first installs the model and sorter on
 * the table, then wraps the table in a scroll pane. The inner renderer draws each row with wrapped
 * text and grows the row to fit, and btnOkClick hides and releases the dialog.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DialogErrosTransmissao extends JDialogPadrao {

    private static final long serialVersionUID = 1L;

    private static final String TITULO_ERROS_TRANSMISSAO = "Erros e Avisos de Transmissão";

    private static final String AJUDA_ERROS_TRANSMISSAO = "Erros e Avisos gerados na transmissão da ECD do contribuinte.";

    // Propriedades relacionadas a tabela
    private JTable tabela = null;

    private JScrollPane scrTabela = null;

    /**
     * Raw model over the error list; the table itself gets tableSorter, which wraps this model.
     */
    protected TableModelErroTransmissao tableModelErros;

    protected TableSorter tableSorter;

    /**
     * Read only when the main panel is first built, so changing this field afterwards does not
     * change the table.
     */
    private List<ErroValidacaoServer> errosValidacao;

    private JPanel pnlPrincipal = null;

    /**
     * Construtor da classe.
     *
     * @param janelaPai janela pai do diálogo
     * @param modal indica se o diálogo é modal
     * @param listaErros erros e avisos a exibir
     */
    public DialogErrosTransmissao(final Frame janelaPai, final boolean modal, List<ErroValidacaoServer> listaErros) {
        super(janelaPai, modal);
        // Must be assigned before init(), because init builds the table model from this field.
        this.errosValidacao = listaErros;
        init();
    }

    /**
     * Inicializa parametros da classe.
     *
     */
    private void init() {
        setSize(900, 520);
        // Centring runs after setSize because the position depends on the dialog's final
        // dimensions.
        setLocationRelativeTo(getParent());
        setTitle(TITULO_ERROS_TRANSMISSAO);
        getJContentPane();
        ((JPanel) getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 3));
        getContentPane().setBackground(new Color(248, 230, 201));
    }

    /**
     * Adiciona os componentes no JDialog.
     *
     */
    private void getJContentPane() {


        // Puts the main panel at column 0, row 1 of the central panel and lets it take all spare
        // space in both directions.
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1.0;
        constraintsPnlPrincipal.weighty = 1.0;
        constraintsPnlPrincipal.gridwidth = 1;
        constraintsPnlPrincipal.gridy = 1;

        // btnCancelar. Como vai ser utilizado somente o botão de OK, o btnCancelar é removido da tela
        getPnlRodape().remove(getPnlRodape().getBtnCancelar());

        // painel ajuda contextual
        ajustarPnlAjuda();

        // adiciona painel principal
        getPnlCentral().add(getPanelPrincipal(), constraintsPnlPrincipal);
    }

    private void ajustarPnlAjuda() {
        getPnlAjuda().setTitulo(TITULO_ERROS_TRANSMISSAO);
        getPnlAjuda().setTextoAjuda(AJUDA_ERROS_TRANSMISSAO);
    }

    private Font obterFonte() {
        return new Font("Dialog", 0, 12);
    }

    /**
     * Criação do PainelPrincipal
     *
     * @return JPanel com todos os componentes do JDialog.
     */
    private JPanel getPanelPrincipal() {
        // Built only on the first call; later calls return the same panel, so the model and sorter
        // are installed just once.
        if (pnlPrincipal == null) {

            // The model, sorter and column setup go on the table before it is wrapped, so the
            // scroll pane shows the configured table.
            setarTableModel(errosValidacao);

            // Define o scrollPane da tabela de erros
            GridBagConstraints constraintsScrTabela = new GridBagConstraints();
            constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
            constraintsScrTabela.fill = GridBagConstraints.BOTH;
            constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
            constraintsScrTabela.gridy = 5;
            constraintsScrTabela.gridx = 0;
            constraintsScrTabela.gridwidth = 6;
            constraintsScrTabela.weightx = 1.0;
            constraintsScrTabela.weighty = 1.0;

            // Define a tabela de erros
            GridBagConstraints constraintsTabela = new GridBagConstraints();
            constraintsTabela.fill = GridBagConstraints.BOTH;
            constraintsTabela.gridx = 0;
            constraintsTabela.gridy = 0;
            constraintsTabela.weightx = 1.0;
            constraintsTabela.weighty = 1.0;
            constraintsTabela.gridwidth = 1;
            // scrTabela is still null at this point, so getScrTabela creates the scroll pane here
            // with the table as its view.
            scrTabela = getScrTabela(getTabela());
            scrTabela.getViewport().add(getTabela(), constraintsTabela);

            // Define o painel de botões
            GridBagConstraints constraintsPnlBotoes = new GridBagConstraints();
            constraintsPnlBotoes.anchor = GridBagConstraints.LINE_START;
            constraintsPnlBotoes.insets = new Insets(5, 5, 5, 5);
            constraintsPnlBotoes.gridy = 6;
            constraintsPnlBotoes.gridx = 0;
            constraintsPnlBotoes.gridwidth = 4;
            // The button panel holds no components; it only occupies row 6 below the table.
            JPanel pnlBotoes = new JPanel();
            pnlBotoes.setLayout(new GridBagLayout());
            pnlBotoes.setBorder(BorderFactory.createEmptyBorder());

            // Define o painel principal
            pnlPrincipal = new JPanel();
            pnlPrincipal.setLayout(new GridBagLayout());
            pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
            pnlPrincipal.add(scrTabela, constraintsScrTabela);
            pnlPrincipal.add(pnlBotoes, constraintsPnlBotoes);
        }
        return pnlPrincipal;
    }

    /**
     * The view argument is used only when the scroll pane is first created; later calls ignore it
     * and return the existing pane.
     */
    protected JScrollPane getScrTabela(final Component view) {
        if (scrTabela == null) {
            scrTabela = new JScrollPane();
            scrTabela.setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200),1));
            scrTabela.setViewportView(view);
        }
        return scrTabela;
    }

    /**
     * Draws each cell as a word-wrapped JTextArea with alternating row colours and sets each row's
     * height to fit its wrapped text.
     */
    public class TableCellWrapTextAreaRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

        private static final long serialVersionUID = 1L;

        private Color colorUm = new Color(14786909);
        private Color colorDois = new Color(15516826);
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            
            int minHeight = 15;
            JTextArea jtext = new JTextArea();
            // The cast expects a String or null, which holds for the description column this
            // renderer is attached to.
            jtext.setText( (String) value); 
            jtext.setWrapStyleWord(true);
            jtext.setLineWrap(true);
            
            // Even rows get colorUm and odd rows get colorDois; isSelected is ignored, so selected
            // rows keep their stripe colour.
            if(row%2==0){
            	jtext.setBackground(colorUm);
            }else{
            	jtext.setBackground(colorDois);
            }
            
            
            TableColumn tableCol = table.getColumnModel().getColumn(column);

            // ajusta a altura da linha ao texto quebrado na largura da coluna
            jtext.setSize(tableCol.getWidth(), table.getRowHeight(row));
            Dimension dim = jtext.getPreferredSize();
            
            // Any height below 15 pixels is raised to 15.
            minHeight = Math.max(minHeight, dim.height);

            // The height is set only when it differs, so redrawing a row that already has the
            // right height leaves it unchanged.
            if (table.getRowHeight(row) != minHeight) {
                table.setRowHeight(row, minHeight);
            }
            return jtext;
        }
    }

    protected JTable getTabela() {
        if (tabela == null) {
            tabela = new JTable();
            tabela.getTableHeader().setReorderingAllowed(false);
            tabela.getTableHeader().setResizingAllowed(true);
            tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tabela.setFont(obterFonte());
            // The inner getTabela() returns the table just assigned; reusing its background as the
            // selection colour means selected rows are not highlighted.
            getTabela().setSelectionBackground(getTabela().getBackground());
        }
        return tabela;
    }

    /**
     * Replaces both tableModelErros and tableSorter each time it runs, and ties the sorter to the
     * table header.
     */
    private void setarTableModel(List<ErroValidacaoServer> listaErros) {
        TableModelErroTransmissao model = new TableModelErroTransmissao(listaErros);
        tableModelErros = model;
        this.tableSorter = new TableSorter(tableModelErros);
        getTabela().getTableHeader().setResizingAllowed(true);
        getTabela().setModel(tableSorter);
        tableSorter.setTableHeader(getTabela().getTableHeader());
        // Caps the description column at 800 pixels while it is still view column 1.
        getTabela().getColumnModel().getColumn(1).setMaxWidth(800);
        // Hides the code column from view only; it stays in the model, and the description column
        // shifts to view column 0, which the next line targets.
        getTabela().getColumnModel().removeColumn(getTabela().getColumnModel().getColumn(0));
        getTabela().getColumnModel().getColumn(0).setCellRenderer(new TableCellWrapTextAreaRenderer());
    }

    /**
     * Método ativado no clique do botão OK do JDialog.
     */
    protected void btnOkClick() {
        // Hides the window first and then disposes it, which releases its native resources.
        setVisible(false);
        dispose();
    }
}
