/*
 * Builds the upper half of a report screen and puts it above the report panel in the split pane
 * inherited from PainelRelatorioPrincipal. The upper half holds a label, a read-only
 * single-selection table of accounting statements and a Visualizar button. The constructor loads
 * the statements from the IControleGerarRelatorios controller into a string array, one row per
 * statement with period, identifier, header and ID, and that array feeds the table model.
 * Subclasses supply the button action and call getIdEscrituracaoSelecionada or
 * getDemonsContabilREGJ005Selecionada to learn which row is chosen. They then fill the lower panel
 * after limparPainelRelatorio has emptied it.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil;

import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.entidade.DemonsContabilREGJ005;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Classe de apresentação e preparação para os relatórios das demonstrações contábeis.
 *
 */
public abstract class DemonstracaoContabil extends PainelRelatorioPrincipal {

    private static final long serialVersionUID = 1L;
    /**
     * Source of the statement list and of the search record for a row; set once in the
     * constructor, and transient so it is not serialized with the panel.
     */
    private transient IControleGerarRelatorios controle = null;


    private JScrollPane scrpaneTblDemonstrativo = null;
    protected JButton btnVisualizar = null;
    protected JPanel pnlComboPeriodo = null;
    protected PainelRodape pnlRodape = null;
    protected JLabel lblPeriodo = null;
    private JTable tblDemonstrativo = null;
    private DefaultTableModel defaultTableModel = null;
    /**
     * Rows of period, statement identifier, header and ID, in the order the controller returns
     * them, so table row i matches array row i.
     */
    private String[][] colecaoDeDemonstracaoContabil = null;


    public DemonstracaoContabil(IControleGerarRelatorios controleGerarRelatorios) {
        super();
        controle = controleGerarRelatorios;
        // Field initializers have already run at this point, so the array is always null here and
        // is loaded from the controller before initialize builds the table from it.
        if(colecaoDeDemonstracaoContabil == null) {
            colecaoDeDemonstracaoContabil = retonarListDeDemonstracoesContabil();
        }

        // Must follow loading the array, because the table model created during initialize copies
        // its rows from it.
        initialize();
    }


    /**
     * This method initializes this
     *
     */
    private void initialize() {
        this.getJSplitPane().setTopComponent(getPnlComboPeriodo());
        this.getJSplitPane().setBottomComponent(getPnlRelatorio());
    }


    /**
     * @return Array com os dados de demonstrações contábeis.
     */
    public String[][] retonarListDeDemonstracoesContabil() {

        // Asks the controller for the records on every call; an empty list gives a zero-row array
        // and so an empty table.
        List<DemonsContabilREGJ005> listaDemonsContabilREGJ005 = controle.getDemonsContabilREGJ005();

        String[][] colecaoDemonstracao = new String[listaDemonsContabilREGJ005.size()][4];

        for (int i = 0; i < listaDemonsContabilREGJ005.size(); i++) {
            DemonsContabilREGJ005 objDemonstraContabil = listaDemonsContabilREGJ005.get(i);

            // Column 0 is the start date, the text " a ", then the end date, both formatted by
            // Formatador.dateParaString.
            colecaoDemonstracao[i][0] = Formatador.dateParaString(objDemonstraContabil.getDT_INI()) + " a "
            + Formatador.dateParaString(objDemonstraContabil.getDT_FIN());
            colecaoDemonstracao[i][1] = objDemonstraContabil.getID_DEM();
            colecaoDemonstracao[i][2] = objDemonstraContabil.getCAB_DEM();
            // Column 3 holds the ID. The table model has only three column names, so this value is
            // not displayed and is read back from the array by getIdEscrituracaoSelecionada.
            colecaoDemonstracao[i][3] = objDemonstraContabil.getID();
        }

        return colecaoDemonstracao;

    }


    /**
     * This method initializes btnVisualizar
     *
     * @return javax.swing.JButton
     */
    protected JButton getBtnVisualizar() {
        if (btnVisualizar == null) {
            btnVisualizar = new JButton();
            btnVisualizar.setText("Visualizar");
            // Both a mouse click and the Enter key while the button has focus run the subclass
            // action.
            btnVisualizar.addActionListener(e -> btnVisualizarClick());
            btnVisualizar.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    // Key char 10 is the line feed that the Enter key produces.
                    if (evt.getKeyChar() == (char) 10) {
                        btnVisualizarClick();
                    }
                }
            });

        }
        return btnVisualizar;
    }

    /**
     * This method initializes pnlRelatorio
     *
     * @return JPanel
     */
    @Override
    protected JPanel getPnlRelatorio() {
        // Created once and reused; the GridBagLayout and the black one-pixel border are applied
        // only at creation.
        if (pnlRelatorio == null) {
            pnlRelatorio = new JPanel();
            pnlRelatorio.setLayout(new GridBagLayout());
            pnlRelatorio.setBorder(javax.swing.BorderFactory.createLineBorder(Color.black, 1));
        }
        return pnlRelatorio;
    }

    /**
     * Limpa o painel para a execusao de varios relatorios
     */
    public void limparPainelRelatorio() {
        // Removing all children, then validating and repainting, leaves the panel empty before a
        // new report is added; the visibility toggle forces Swing to refresh it.
        this.pnlRelatorio.removeAll();
        this.pnlRelatorio.validate();
        this.pnlRelatorio.repaint();
        this.pnlRelatorio.setVisible(false);
        this.pnlRelatorio.setVisible(true);
    }


    protected JPanel getPnlComboPeriodo() {
        if (pnlComboPeriodo == null) {

            // Grid column 0 stacks the label in row 0, the table in row 1 and the button in row 2;
            // only the table row has weights, so it takes all spare space.
            GridBagConstraints gbcScroll = new GridBagConstraints();
            gbcScroll.fill = GridBagConstraints.BOTH;
            gbcScroll.gridy = 1;
            gbcScroll.weightx = 1.0;
            gbcScroll.weighty = 1.0;
            gbcScroll.insets = new Insets(1, 3, 1, 3);
            gbcScroll.gridx = 0;

            GridBagConstraints gbcBotao = new GridBagConstraints();
            gbcBotao.insets = new Insets(4, 149, 4, 179);
            gbcBotao.gridy = 2;
            gbcBotao.gridx = 0;

            GridBagConstraints gbcLabel = new GridBagConstraints();
            gbcLabel.insets = new Insets(0, 0, 0, 0);
            gbcLabel.gridy = 0;
            gbcLabel.ipadx = 0;
            gbcLabel.gridx = 0;

            lblPeriodo = new JLabel();
            lblPeriodo.setText("Selecione o período");
            lblPeriodo.setPreferredSize(new Dimension(200, 10));
            lblPeriodo.setMinimumSize(new Dimension(100, 30));
            lblPeriodo.setMaximumSize(new Dimension(100, 30));
            lblPeriodo.setAutoscrolls(true);
            lblPeriodo.setFont(new Font("Tahoma", Font.BOLD, 11));

            pnlComboPeriodo = new JPanel();
            pnlComboPeriodo.setLayout(new GridBagLayout());
            pnlComboPeriodo.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            pnlComboPeriodo.setMinimumSize(new Dimension(200, 150));
            pnlComboPeriodo.add(lblPeriodo, gbcLabel);
            // The button and scroll pane getters return the same lazily built components on every
            // call, so this panel is assembled only once.
            pnlComboPeriodo.add(getBtnVisualizar(), gbcBotao);
            pnlComboPeriodo.add(getScrpaneTblDemonstrativo(), gbcScroll);
        }
        return pnlComboPeriodo;
    }

    /**
     * Acao do botao visualizar
     */
    protected abstract void btnVisualizarClick();

    /**
     * Scroll pane que conterá a tabela com as demonstracoes contabeis.
     * @return JScrollPane
     */
    private JScrollPane getScrpaneTblDemonstrativo() {
        if (scrpaneTblDemonstrativo == null) {
            scrpaneTblDemonstrativo = new JScrollPane();

            scrpaneTblDemonstrativo.setPreferredSize(new Dimension(454, 202));
            scrpaneTblDemonstrativo.setViewportView(getTblDemostrativo());
        }
        return scrpaneTblDemonstrativo;
    }


    /**
     * Tabela para onter as informacoes das demonstracoes contabeis.
     * @return JTable
     */
    private JTable getTblDemostrativo() {

        if (tblDemonstrativo == null) {
            // Cells are never editable, so a double click selects a row instead of opening an
            // editor.
            tblDemonstrativo = new JTable() {
                @Override
                public boolean isCellEditable(int rowIndex, int vColIndex) {
                    return false;
                }
            };

            // The renderer lookup for String falls back to the table's Object renderer, which is a
            // DefaultTableCellRenderer, so the cast holds and the cells of this table are centred.
            TableCellRenderer tcr = tblDemonstrativo.getDefaultRenderer(String.class);
            DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) tcr;
            dtcr.setHorizontalAlignment(SwingConstants.CENTER);

            tblDemonstrativo.setBorder(javax.swing.BorderFactory.createEtchedBorder(1));

            // The model must be set before the column model is indexed below; column 0, the
            // period, is then kept between 150 and 300 pixels wide.
            tblDemonstrativo.setModel(getDefaultTableModel());

            tblDemonstrativo.getTableHeader().setReorderingAllowed(false);
            tblDemonstrativo.getTableHeader().setResizingAllowed(true);
            tblDemonstrativo.getColumnModel().getColumn(0).setMinWidth(150);
            tblDemonstrativo.getColumnModel().getColumn(0).setMaxWidth(300);
            tblDemonstrativo.setRowHeight(30);
            // Single selection makes getSelectedRow name one statement, or return -1 when none is
            // chosen.
            tblDemonstrativo.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            tblDemonstrativo.getTableHeader().setPreferredSize(new java.awt.Dimension(0, 30));
            tblDemonstrativo.setEnabled(true);
        }
        return tblDemonstrativo;
    }


    /**
     * Modelo das colunas
     * @return DefaultTableModel
     */
    private DefaultTableModel getDefaultTableModel() {
        if (defaultTableModel == null) {
            // The model copies the array contents at creation, and only the first three values of
            // each row become columns.
            defaultTableModel = new DefaultTableModel(colecaoDeDemonstracaoContabil, new String[] {
                "Período",
                "Identificação da demonstração",
                "Cabeçalho da demonstração"
            });
        }
        return defaultTableModel;
    }

    /**
     * @return idEscrituracao selecionado
     */
    public String getIdEscrituracaoSelecionada() {
        // Reloads the array from the controller before indexing it, so the selected row maps to
        // the right ID only while the controller returns the records in the same order as when the
        // table was built.
        colecaoDeDemonstracaoContabil = retonarListDeDemonstracoesContabil();
        String id = null;
        // With no selection getSelectedRow is -1 and null is returned.
        if (getTblDemostrativo().getSelectedRow() >= 0) {
            id = colecaoDeDemonstracaoContabil[getTblDemostrativo().getSelectedRow()][3];
        }
        return id;
    }

    /**
     * Ja retorna um parametro de pesquisa para consultar relatorios.
     *
     * @return ParametroPesquisa
     */
    public DemonsContabilREGJ005 getDemonsContabilREGJ005Selecionada() {
        // When no row is selected a new empty record is returned, not null; otherwise the
        // controller maps the row index to its record.
        DemonsContabilREGJ005 demonsContabilREGJ005 = new DemonsContabilREGJ005();
        if (getTblDemostrativo().getSelectedRow() >= 0) {
            demonsContabilREGJ005 = (DemonsContabilREGJ005) controle.getParametroPesquisaDemoonsCantabil(getTblDemostrativo()
                .getSelectedRow());
        }
        return demonsContabilREGJ005;
    }

    /**
     * Recupera o controle de demonstracoes contabeis.
     * @return IControleGerarRelatorios
     */
    public IControleGerarRelatorios getControle() {
        return this.controle;
    }

    public void clearSelection() {
        getTblDemostrativo().clearSelection();
    }

    /**
     * Testa a criacao de um split pane.
     * @param args
     */
    public static void main(String[] args) {
        // Standalone demo that shows two buttons in a vertical split pane; it does not use this
        // class.
        JFrame horizontalFrame = new JFrame();
        horizontalFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JComponent topButton = new JButton("Left");
        JComponent bottomButton = new JButton("Right");
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(topButton);
        splitPane.setBottomComponent(bottomButton);
        horizontalFrame.add(splitPane, BorderLayout.CENTER);
        horizontalFrame.setSize(150, 150);
        horizontalFrame.setVisible(true);
    }

}
