/*
 * Builds a selection screen listing the RTF documents of the escrituração, with a title label, a
 * read-only single-selection table and a Visualizar button above the inherited report panel. The
 * constructor fetches a two-dimensional array of RTF entries from the controller. The table shows
 * the first value of each row, while getCaminhoRTF returns the second value of the selected row.
 * Subclasses provide the visualizar, fechar and imprimir actions, and a PainelRodape footer is
 * created lazily on request.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.demonscontabil;

import br.gov.tordetra.comum.swing.paineis.PainelRodape;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.paineis.PainelRelatorioPrincipal;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Classe de apresentação
 *
 * Seleção dos documentos RTF da escrituração
 *
 */
public abstract class PainelSelecionarOutrasInformacoes extends PainelRelatorioPrincipal {

    private static final long serialVersionUID = 1L;
    /**
     * Set once in the constructor; transient, so it is not serialized with the panel.
     */
    private transient IControleGerarRelatorios controle = null;


    private JScrollPane scrpaneTblRTF = null;
    protected JButton btnVisualizar = null;
    protected JPanel pnlComboListaRTF = null;
    protected PainelRodape pnlRodape = null;
    protected JLabel lblTitulo = null;
    private JTable tblRTF = null;
    private DefaultTableModel defaultTableModel = null;
    /**
     * Rows from the controller; the table shows index 0 of each row and getCaminhoRTF reads index
     * 1, so each row needs at least two values.
     */
    private String[][] arrayCaminhosRTF = null;

    /**
     * Construtor padrão
     *
     * @param controleGerarRelatorios
     */
    public PainelSelecionarOutrasInformacoes(IControleGerarRelatorios controleGerarRelatorios) {
        super();

        getPnlRelatorio().setForeground(new Color(255, 204, 153));

        controle = controleGerarRelatorios;
        // Field initializers have already run, so the array is always null here and is loaded now.
        if (arrayCaminhosRTF == null) {
            try {
                arrayCaminhosRTF = controle.getArrayCaminhosRTF();
            } catch (ExcecaoErroSistema e) {
                // When loading fails, the handler reports the error and the array stays null. The
                // table model then starts with no rows, so nothing can be selected and
                // getCaminhoRTF returns null.
                TratadorExcecao.getSingleton().tratarExcecao(e);
            }
        }
        // Must come after the array load, because the table model is built from the array.
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        this.getJSplitPane().setTopComponent(getPnlComboRTF());
        this.getJSplitPane().setBottomComponent(getPnlRelatorio());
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
            // Both a click and the Enter key, whose key char is the line feed 10, run the subclass
            // action.
            btnVisualizar.addActionListener(e -> btnVisualizarClick());
            btnVisualizar.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    if (evt.getKeyChar() == (char) 10) {
                        btnVisualizarClick();
                    }
                }
            });
        }
        return btnVisualizar;
    }

    protected JPanel getPnlComboRTF() {
        if (pnlComboListaRTF == null) {

            // Same grid as the statement panel: the label in row 0, the table in row 1 taking all
            // spare space, and the button in row 2.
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

            lblTitulo = new JLabel();
            // The title starts empty; lblTitulo is protected, so subclasses can set its text.
            lblTitulo.setText("");
            lblTitulo.setPreferredSize(new Dimension(200, 10));
            lblTitulo.setMinimumSize(new Dimension(100, 30));
            lblTitulo.setMaximumSize(new Dimension(100, 30));
            lblTitulo.setAutoscrolls(true);
            lblTitulo.setFont(new Font("Tahoma", Font.BOLD, 11));

            pnlComboListaRTF = new JPanel();
            pnlComboListaRTF.setLayout(new GridBagLayout());
            pnlComboListaRTF.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            pnlComboListaRTF.setMinimumSize(new Dimension(200, 500));
            pnlComboListaRTF.add(lblTitulo, gbcLabel);
            pnlComboListaRTF.add(getBtnVisualizar(), gbcBotao);
            pnlComboListaRTF.add(getScrpaneTblDemonstrativo(), gbcScroll);
        }
        return pnlComboListaRTF;
    }

    /**
     * @return painel com os botoes de impressao
     */
    protected PainelRodape getPnlRodape() {
        // Created on first request and reused; this class does not add it to any panel.
        if (pnlRodape == null) {
            pnlRodape= new PainelRodape();
        }
        return pnlRodape;
    }

    /**
     * Acao do botao visualizar
     */
    protected abstract void btnVisualizarClick();

    /**
     * Acao do botao fechar
     */
    protected abstract void btnFecharClick();

    /**
     * Acao do botao imprimir
     */
    protected abstract void btnImprimirClick();

    /**
     * Scroll que ira conter a tabela com os RTFs
     * @return JScrollPane
     */
    private JScrollPane getScrpaneTblDemonstrativo() {
        if (scrpaneTblRTF == null) {
            scrpaneTblRTF = new JScrollPane();

            scrpaneTblRTF.setPreferredSize(new Dimension(454, 400));
            scrpaneTblRTF.setViewportView(getTblDemostrativo());
        }
        return scrpaneTblRTF;
    }

    /**
     * Tabela com os documentos RTF da escrituracao.
     *
     * @return JTable
     */
    private JTable getTblDemostrativo() {

        if (tblRTF == null) {
            // Cells are read-only, so selecting a row never starts an edit.
            tblRTF = new JTable() {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(int rowIndex, int vColIndex) {
                    return false;
                }
            };

            // The String lookup returns the table's Object renderer, a DefaultTableCellRenderer,
            // so the cast holds and the cells are centred.
            TableCellRenderer tcr = tblRTF.getDefaultRenderer(String.class);
            DefaultTableCellRenderer dtcr = (DefaultTableCellRenderer) tcr;
            dtcr.setHorizontalAlignment(SwingConstants.CENTER);

            tblRTF.setBorder(javax.swing.BorderFactory.createEtchedBorder(1));
            tblRTF.setModel(getDefaultTableModel());
            tblRTF.getTableHeader().setReorderingAllowed(false);
            tblRTF.getTableHeader().setResizingAllowed(true);
            tblRTF.setRowHeight(25);
            // Single selection makes getSelectedRow name one document, or return -1 when none is
            // chosen.
            tblRTF.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            tblRTF.getTableHeader().setPreferredSize(new java.awt.Dimension(0, 25));
            tblRTF.setEnabled(true);
        }
        return tblRTF;
    }

    /**
     * Modelo das colunas
     * @return DefaultTableModel
     */
    private DefaultTableModel getDefaultTableModel() {
        if (defaultTableModel == null) {
            // The model copies the array and keeps only the first value of each row, as its single
            // visible column.
            defaultTableModel = new DefaultTableModel(arrayCaminhosRTF, new String[] {
                "Documentos RTF da escrituração"
            });
        }
        return defaultTableModel;
    }

    /**
     *
     * @return RTF selecionado(s)
     */
    public String getCaminhoRTF() {
        String id = null;
        // Returns null when no row is selected; otherwise it returns the second value of the
        // matching array row.
        if (getTblDemostrativo().getSelectedRow() >= 0) {
            id = arrayCaminhosRTF[getTblDemostrativo().getSelectedRow()][1];
        }
        return id;
    }

    public void clearSelection() {
        getTblDemostrativo().clearSelection();
    }
}
