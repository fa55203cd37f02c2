/*
 * Shows one contributor's escrituracoes in a sortable table and lets the user tick which ones to
 * send. It then transmits them one by one through IControleTransmitirEscrituracao. The constructor
 * ticks the preselected record and builds the panel, and getPanelPrincipal calls setarTableModel
 * to wrap the list in a TableModelTransmissao and a TableSorter. The tick flag and transmission
 * situation live on the Escrituracao objects themselves, so the renderer, the selection buttons,
 * the OK state and btnOkClick all read the same fields. btnOkClick rebuilds the model after each
 * status change and stores per-record errors in TableModelTransmissao's static error map. A double
 * click later reads that map to show errors, or fetches a receipt for a TRANSMITIDA row.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.fronteira.transmitirescrituracao.DialogErrosTransmissao;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JRViewer2;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabil.pva.fronteira.arvores.arquivoimportado.ArvoreArquivoImportadoModel;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumSituacaoTransmissao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.JRSaveContributor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Modal-capable dialog built on JDialogPadrao, whose footer supplies the OK and cancel buttons
 * used below. The constructor keeps the caller's list reference, so tick flags and situations
 * changed here land on the caller's Escrituracao objects.
 */
public class DialogTransmitirEscrituracoes extends JDialogPadrao {
    /**
     * Message passed to the DialogProgresso that btnOkClick creates for each record in its loop.
     */
    private static final String TRANSMITINDO_ESCRITURACAO = "Transmitindo escritura\u00e7\u00e3o...";
    private static final long serialVersionUID = 1L;
    private static final String TITULO_TRANSMITIR_ESCRITURACOES = "Transmitir escritura\u00e7\u00f5es";
    private static final String AJUDA_TRANSMITIR_ESCRITURACOES = "Transmitir escritura\u00e7\u00f5es do contribuinte.";
    private static final String TITULO_VISUALIZAR_RECIBO = "Recibo de Transmiss\u00e3o";
    /**
     * Created lazily by getTabela and kept across model rebuilds; only its model is swapped.
     */
    private JTable tabela = null;
    private JScrollPane scrTabela = null;
    /**
     * Replaced on every setarTableModel call; row lookups go through tableSorter.modelIndex first,
     * because sorting changes the view order.
     */
    protected TableModelTransmissao tableModel;
    protected TableSorter tableSorter;
    /**
     * The list handed to the constructor; it builds only the first model, and btnOkClick rebuilds
     * from its own copy afterwards.
     */
    private List<Escrituracao> ecds;
    /**
     * Does the actual transmission in btnOkClick; transient keeps it out of the dialog's Java
     * serialization.
     */
    private transient IControleTransmitirEscrituracao controle = null;
    private JPanel pnlPrincipal = null;
    private JButton btnSelecionarTodasScps = null;
    private JButton btnSelecionarNenhumaScp = null;
    private JButton btnSelecionarInverterScps = null;
    /**
     * Header values are read from the first list element only, so they assume every record shares
     * one contributor and period.
     */
    private String cnpjContribuinte;
    private String dtInicial;
    private String dtFinal;
    /**
     * Drawn with white text by the renderer. After its transmission, btnOkClick updates its state
     * and hash in place instead of refreshing the tree.
     */
    private Escrituracao escrituracaoSelecionada = null;
    /**
     * Makes sure the double-click mouse listener is attached once, even though setarTableModel
     * runs many times.
     */
    private boolean mouseListenerRegistrado = false;
    
    /**
     * Precondition: escrituracoes must hold at least one element, since the first one feeds the
     * header labels; an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public DialogTransmitirEscrituracoes(Frame janelaPai, boolean modal,
            IControleTransmitirEscrituracao controle,
            List<Escrituracao> escrituracoes, Escrituracao escrituracaoSelecionada) {
        super(janelaPai, modal);
        this.controle = controle;
        this.ecds = escrituracoes;
        Escrituracao e = escrituracoes.get(0);
        this.cnpjContribuinte = e.getCnpjFormatado();
        this.dtInicial = Formatador.dateParaString(e.getDataInicial());
        this.dtFinal = Formatador.dateParaString(e.getDataFinal());
        this.escrituracaoSelecionada = escrituracaoSelecionada;
        // Ticks only the first element equal to the preselected record and then stops. If none
        // matches, nothing starts ticked and OK stays disabled.
        for (Escrituracao esc : escrituracoes) {
            if (esc.equals(escrituracaoSelecionada)) {
                esc.setSelecionada(true);
                break;
            }
        }
        // Must run after the fields above are set, because the panel built inside reads the CNPJ,
        // the dates and the list.
        init();
    }
    
    private void init(){
        // The size is set before centring, so setLocationRelativeTo works from the final 1300x520
        // dimensions.
        setSize(1300, 520);
        setLocationRelativeTo(getParent());
        setTitle(TITULO_TRANSMITIR_ESCRITURACOES);
        getJContentPane();
        ((JPanel)this.getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 3));
        this.getContentPane().setBackground(new Color(248, 230, 201));        
    }
    
    private void getJContentPane(){
        // Puts the main panel in grid row 1 of the central panel, filling both directions with
        // weight 1 so it takes all spare space.
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1.0;
        constraintsPnlPrincipal.weighty = 1.0;
        constraintsPnlPrincipal.gridwidth = 1;
        constraintsPnlPrincipal.gridy = 1;
        
        // Starts disabled; setarTableModel, reached through getPanelPrincipal just below, then
        // sets the real state from the ticked records.
        this.getPnlRodape().getBtnOk().setEnabled(false);
        // The footer's cancel button is relabelled as a close button; getPanelPrincipal registers
        // its action.
        this.getPnlRodape().getBtnCancelar().setText("   Fechar   ");
        ajustarPnlAjuda();
            
        this.getPnlCentral().add(getPanelPrincipal(), constraintsPnlPrincipal);
    }
    
    private void ajustarPnlAjuda() {
        this.getPnlAjuda().setTitulo(TITULO_TRANSMITIR_ESCRITURACOES);
        this.getPnlAjuda().setTextoAjuda(AJUDA_TRANSMITIR_ESCRITURACOES);
        
    }

    /**
     * A new Font is built on each call; the values are fixed, so every label gets the same look.
     */
    private Font obterFonte() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    private Font obterFonteNegrito() {
        return new Font("Dialog", Font.BOLD, 12);
    }

    private Color obterCorFonte() {
        return new Color(111,66,22);       
    }
    
    /**
     * Built once and cached. Row 0 holds three label/value pairs in columns 0 to 5, row 5 the
     * table across all six columns, and row 6 the selection button strip.
     */
    private JPanel getPanelPrincipal() {
        if (this.pnlPrincipal == null) {
            GridBagConstraints constraintsLblDadosContribuinte = new GridBagConstraints();
            constraintsLblDadosContribuinte.anchor = GridBagConstraints.WEST;
            constraintsLblDadosContribuinte.insets = new Insets(5, 5, 5, 5);
            constraintsLblDadosContribuinte.gridy = 0;
            constraintsLblDadosContribuinte.gridx = 0;
            constraintsLblDadosContribuinte.gridwidth = 1;
            JLabel lblDadosContribuinte = new JLabel();
            lblDadosContribuinte.setText("Contribuinte CNPJ: ");
            lblDadosContribuinte.setFont(this.obterFonteNegrito());
            lblDadosContribuinte.setForeground(this.obterCorFonte());
            GridBagConstraints constraintsLblCnpj = new GridBagConstraints();
            constraintsLblCnpj.anchor = GridBagConstraints.WEST;
            constraintsLblCnpj.insets = new Insets(5, 5, 5, 5);
            constraintsLblCnpj.gridy = 0;
            constraintsLblCnpj.gridx = 1;
            constraintsLblCnpj.gridwidth = 1;
            JLabel lblCnpj = new JLabel();
            lblCnpj.setText(this.cnpjContribuinte);
            lblCnpj.setFont(this.obterFonte());
            GridBagConstraints constraintsLblTituloDtInicial = new GridBagConstraints();
            constraintsLblTituloDtInicial.anchor = GridBagConstraints.WEST;
            constraintsLblTituloDtInicial.insets = new Insets(5, 5, 5, 5);
            constraintsLblTituloDtInicial.gridy = 0;
            constraintsLblTituloDtInicial.gridx = 2;
            constraintsLblTituloDtInicial.gridwidth = 1;
            JLabel lblTituloDtInicial = new JLabel();
            lblTituloDtInicial.setText("Data Inicial: ");
            lblTituloDtInicial.setFont(this.obterFonteNegrito());
            lblTituloDtInicial.setForeground(this.obterCorFonte());
            GridBagConstraints constraintsLblDtInicial = new GridBagConstraints();
            constraintsLblDtInicial.anchor = GridBagConstraints.WEST;
            constraintsLblDtInicial.insets = new Insets(5, 5, 5, 5);
            constraintsLblDtInicial.gridy = 0;
            constraintsLblDtInicial.gridx = 3;
            constraintsLblDtInicial.gridwidth = 1;
            JLabel lblDtInicial = new JLabel();
            lblDtInicial.setText(this.dtInicial);
            lblDtInicial.setFont(this.obterFonte());      
            GridBagConstraints constraintsLblTituloDtFinal = new GridBagConstraints();
            constraintsLblTituloDtFinal.anchor = GridBagConstraints.WEST;
            constraintsLblTituloDtFinal.insets = new Insets(5, 5, 5, 5);
            constraintsLblTituloDtFinal.gridy = 0;
            constraintsLblTituloDtFinal.gridx = 4;
            constraintsLblTituloDtFinal.gridwidth = 1;
            JLabel lblTituloDtFinal = new JLabel();
            lblTituloDtFinal.setText("Data Final: ");
            lblTituloDtFinal.setFont(this.obterFonteNegrito());
            lblTituloDtFinal.setForeground(this.obterCorFonte());
            GridBagConstraints constraintsLblDtFinal = new GridBagConstraints();
            constraintsLblDtFinal.anchor = GridBagConstraints.WEST;
            constraintsLblDtFinal.insets = new Insets(5, 5, 5, 5);
            constraintsLblDtFinal.gridy = 0;
            constraintsLblDtFinal.gridx = 5;
            constraintsLblDtFinal.gridwidth = 1;
            JLabel lblDtFinal = new JLabel();
            lblDtFinal.setText(this.dtFinal);
            lblDtFinal.setFont(this.obterFonte());
            // Builds the model before the table is placed. habilitarBotoesSelecao, called further
            // down, needs both tableModel and the table.
            this.setarTableModel(ecds, this.escrituracaoSelecionada);
            GridBagConstraints constraintsScrTabela = new GridBagConstraints();
            constraintsScrTabela.anchor = GridBagConstraints.WEST;
            constraintsScrTabela.fill = GridBagConstraints.BOTH;
            constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
            // Rows 1 to 4 hold nothing, so GridBagLayout gives them no height and the table sits
            // right under the header row.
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
            // getScrTabela makes the table the viewport view on this first call; later calls
            // return the same scroll pane.
            this.scrTabela = getScrTabela(getTabela());
            this.scrTabela.getViewport().add(getTabela(), constraintsTabela);
            GridBagConstraints constraintsPnlBotoesSelecionarScps = new GridBagConstraints();
            constraintsPnlBotoesSelecionarScps.anchor = GridBagConstraints.WEST;
            constraintsPnlBotoesSelecionarScps.insets = new Insets(5, 5, 5, 5);
            constraintsPnlBotoesSelecionarScps.gridy = 6;
            constraintsPnlBotoesSelecionarScps.gridx = 0;
            constraintsPnlBotoesSelecionarScps.gridwidth = 4;
            JPanel pnlBotoesSelecionarScps = new JPanel();
            GridBagConstraints constraintsLblSelecionarScps = new GridBagConstraints();
            constraintsLblSelecionarScps.anchor = GridBagConstraints.WEST;
            constraintsLblSelecionarScps.insets = new Insets(5, 5, 5, 5);
            constraintsLblSelecionarScps.gridy = 0;
            constraintsLblSelecionarScps.gridx = 0;
            constraintsLblSelecionarScps.gridwidth = 1;
            JLabel lblSelecionarScps = new JLabel();
            lblSelecionarScps.setText("Selecionar Escritura\u00e7\u00f5es");
            lblSelecionarScps.setFont(this.obterFonte());
            GridBagConstraints constraintsBtnSelecionarTodasScps = new GridBagConstraints();
            constraintsBtnSelecionarTodasScps.anchor = GridBagConstraints.WEST;
            constraintsBtnSelecionarTodasScps.insets = new Insets(5, 5, 5, 5);
            constraintsBtnSelecionarTodasScps.gridy = 0;
            constraintsBtnSelecionarTodasScps.gridx = 1;
            constraintsBtnSelecionarTodasScps.gridwidth = 1;
            this.btnSelecionarTodasScps = new JButton();
            this.btnSelecionarTodasScps.setText("Todas");
            this.btnSelecionarTodasScps.setFont(this.obterFonte());
            this.btnSelecionarTodasScps.addActionListener(new ActionListenerBtnSelecionarTodasScps());
            GridBagConstraints constraintsBtnSelecionarNenhumaScp = new GridBagConstraints();
            constraintsBtnSelecionarNenhumaScp.anchor = GridBagConstraints.WEST;
            constraintsBtnSelecionarNenhumaScp.insets = new Insets(5, 5, 5, 5);
            constraintsBtnSelecionarNenhumaScp.gridy = 0;
            constraintsBtnSelecionarNenhumaScp.gridx = 2;
            constraintsBtnSelecionarNenhumaScp.gridwidth = 1;
            this.btnSelecionarNenhumaScp = new JButton();
            this.btnSelecionarNenhumaScp.setText("Nenhuma");
            this.btnSelecionarNenhumaScp.setFont(this.obterFonte());
            this.btnSelecionarNenhumaScp.addActionListener(new ActionListenerBtnSelecionarNenhumaScp());
            GridBagConstraints constraintsBtnSelecionarInverterScps = new GridBagConstraints();
            constraintsBtnSelecionarInverterScps.anchor = GridBagConstraints.WEST;
            constraintsBtnSelecionarInverterScps.insets = new Insets(5, 5, 5, 5);
            constraintsBtnSelecionarInverterScps.gridy = 0;
            constraintsBtnSelecionarInverterScps.gridx = 3;
            constraintsBtnSelecionarInverterScps.gridwidth = 1;
            // Extra horizontal weight on the last button's cell takes up the spare width, so the
            // label and three buttons stay packed to the left.
            constraintsBtnSelecionarInverterScps.weightx = 1.0;
            this.btnSelecionarInverterScps = new JButton();
            this.btnSelecionarInverterScps.setText("Inverter");
            this.btnSelecionarInverterScps.setFont(this.obterFonte());
            this.btnSelecionarInverterScps.addActionListener(new ActionListenerBtnSelecionarInverterScps());
            pnlBotoesSelecionarScps.setLayout(new GridBagLayout());
            pnlBotoesSelecionarScps.setBorder(BorderFactory.createEmptyBorder());
            this.pnlPrincipal = new JPanel();
            this.pnlPrincipal.setLayout(new GridBagLayout());
            this.pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
            this.pnlPrincipal.add(lblDadosContribuinte, constraintsLblDadosContribuinte);
            this.pnlPrincipal.add(lblCnpj, constraintsLblCnpj);
            this.pnlPrincipal.add(lblTituloDtInicial, constraintsLblTituloDtInicial);
            this.pnlPrincipal.add(lblDtInicial, constraintsLblDtInicial);
            this.pnlPrincipal.add(lblTituloDtFinal, constraintsLblTituloDtFinal);
            this.pnlPrincipal.add(lblDtFinal, constraintsLblDtFinal);
            this.pnlPrincipal.add(scrTabela, constraintsScrTabela);
            pnlBotoesSelecionarScps.add(lblSelecionarScps, constraintsLblSelecionarScps);
            pnlBotoesSelecionarScps.add(this.btnSelecionarTodasScps, constraintsBtnSelecionarTodasScps);
            pnlBotoesSelecionarScps.add(this.btnSelecionarNenhumaScp, constraintsBtnSelecionarNenhumaScp);
            pnlBotoesSelecionarScps.add(this.btnSelecionarInverterScps, constraintsBtnSelecionarInverterScps);
            this.pnlPrincipal.add(pnlBotoesSelecionarScps, constraintsPnlBotoesSelecionarScps);
            // Runs only after the three buttons, the table and the model exist, because it enables
            // or disables each of them.
            habilitarBotoesSelecao();
            // Closing calls the inherited cancel handling first, then disposes the dialog.
            this.getPnlRodape().registrarAcaoBotaoCancelar(e ->  {btnCancelarClick(); dispose(); setVisible(false);});          
        }
        return this.pnlPrincipal;
    }
    
    /**
     * The view argument is used only when the scroll pane is first created; after that it is
     * ignored.
     */
    protected JScrollPane getScrTabela(Component view) {
        if (this.scrTabela == null) {
            this.scrTabela = new JScrollPane();
            this.scrTabela.setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 1));
            this.scrTabela.setViewportView(view);
        }
        return this.scrTabela;
    }    
    
    protected JTable getTabela() {
        if (this.tabela == null) {
            // Anonymous JTable subclass that colours each row by transmission situation and builds
            // tooltips from cell values.
            this.tabela =  new JTable(){
                
                private static final long serialVersionUID = 1L;
                // Orange for transmitted rows, grey for rows in error, and a light peach for every
                // other row.
                private Color colorTransmitida = new Color(0xDA8935);
                private Color colorBgEditable = new Color(0xFFCC99);
                private Color colorComErro = new Color(0xD3D3D3);
                
                public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                    final Component c = super.prepareRenderer(renderer, row, column);
                    
                    // row is a view index; modelIndex maps it through the sorter, so the colour
                    // follows the right record after a sort.
                    Escrituracao scp = tableModel.getRow(tableSorter.modelIndex(row));
                    // Both TRANSMITIDA and TRANSMITIDA_COM_AVISO count as sent. For example, ERRO
                    // gives grey, while null, EM_TRANSMISSAO or CANCELADA give the peach
                    // background.
                    boolean foiTransmitida = (scp.getSituacaoTransmissao() != null) && (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO) );
                    boolean comErro = (scp.getSituacaoTransmissao() != null) && scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.ERRO);
                    
                    c.setBackground(foiTransmitida? colorTransmitida : (comErro? colorComErro : colorBgEditable) );
                    // Only the record preselected in the constructor gets white text; every other
                    // row is black, whatever its tick state.
                    c.setForeground(scp.equals(escrituracaoSelecionada)? Color.WHITE: Color.BLACK);
                    
                    return c;
                }
                
                public String getToolTipText(MouseEvent e) {
                    Point p = e.getPoint();
                    int rowIndex = rowAtPoint(p);
                    int colIndex = columnAtPoint(p);

                    // Columns 0 and 4 get an empty tooltip; every other column's cell value is
                    // cast to String and shown as the tooltip.
                    return colIndex != 0  && colIndex != 4 ? ((String)getValueAt(rowIndex, colIndex)) : "";
                }
                
            };
            this.tabela.getTableHeader().setReorderingAllowed(false);
            this.tabela.getTableHeader().setResizingAllowed(true);
            // Single selection, because the selection listener treats each selected row as one
            // toggle of its tick.
            this.tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            this.tabela.setFont(this.obterFonte());
            // The table is already stored, so these getTabela calls return it without recursion.
            // The selection highlight takes the table's normal background colour.
            getTabela().setSelectionBackground(getTabela().getBackground());
        }
        return this.tabela;
    }
    
    /**
     * Wraps the list in a new TableModelTransmissao and TableSorter and installs them. btnOkClick
     * calls this after each status change so the table shows progress.
     */
    private void setarTableModel(List<Escrituracao> scps, final Escrituracao escrituracaoSelecionada) {
        TableModelTransmissao model = new TableModelTransmissao(scps);
        this.tableModel = model;
        this.tableSorter = new TableSorter(this.tableModel);
        getTabela().getTableHeader().setResizingAllowed(true);
        // Setting a new model makes JTable recreate its columns, so the widths below are applied
        // again on every rebuild.
        getTabela().setModel(this.tableSorter);
        this.tableSorter.setTableHeader(getTabela().getTableHeader());
        // The widths address columns 0 to 10, so the model must expose at least eleven columns or
        // getColumn throws.
        getTabela().getColumnModel().getColumn(0).setMaxWidth(100);
        getTabela().getColumnModel().getColumn(1).setMaxWidth(200);
        getTabela().getColumnModel().getColumn(2).setPreferredWidth(140);
        getTabela().getColumnModel().getColumn(3).setPreferredWidth(140);
        getTabela().getColumnModel().getColumn(4).setPreferredWidth(120);
        getTabela().getColumnModel().getColumn(5).setPreferredWidth(80);
        getTabela().getColumnModel().getColumn(6).setPreferredWidth(60);
        getTabela().getColumnModel().getColumn(7).setPreferredWidth(80);
        getTabela().getColumnModel().getColumn(8).setPreferredWidth(80);
        getTabela().getColumnModel().getColumn(9).setPreferredWidth(80);
        getTabela().getColumnModel().getColumn(10).setPreferredWidth(250);
        // Guarded by the flag so repeated rebuilds never stack several double-click handlers on
        // the same table.
        if (!this.mouseListenerRegistrado) {
        this.mouseListenerRegistrado = true;
        getTabela().addMouseListener(new MouseAdapter() {
          // Set on a first click and cleared either by a second click or by the timer below, which
          // runs on a java.util.Timer thread rather than the Swing event thread.
          boolean ocorreuUmClick;

          public void mouseClicked(MouseEvent me) {
              JTable tab = (JTable) me.getSource();
              int lin = tab.rowAtPoint(me.getPoint());
              int col = tab.columnAtPoint(me.getPoint());

              // Clicks on the tick column never count toward a double click; ticking there is
              // handled by the selection listener.
              if(col == 0) {
                  return;
              }

              // A second click within 300 ms counts as a double click
              if (ocorreuUmClick) {
                  ocorreuUmClick = false;
                  // rowAtPoint gives -1 for a click below the last row, so that case skips the
                  // record lookup.
                  if(lin >= 0 && col > 0){
                     Escrituracao scp = tableModel.getRow(tableSorter.modelIndex(lin));
                     // For ERRO rows, the error list comes from the static map that btnOkClick
                     // fills, keyed by CNPJ joined to codScp with no separator.
                     if(scp.getSituacaoTransmissao() != null && scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.ERRO)){
                        DialogErrosTransmissao dialog = new DialogErrosTransmissao(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true,
                                     TableModelTransmissao.getMapErros().get(scp.getCnpj() + scp.getCodScp()));
                        dialog.setVisible(true);
                     }else if(scp.getSituacaoTransmissao() != null && scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA)) {
                       // A return value of 0 from the confirmation prompt is taken as the user
                       // agreeing.
                       if(ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Deseja Visualizar o recibo?") == 0){
                          try {
                              // The stored receipt is fetched for this record and rendered as a
                              // report through the report controller of the editor that is
                              // currently open.
                              Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(scp);

                              IControleGerarRelatorios controleGerarRelatorios = ControleFronteira.getSingleton().getEditorEscrituracaoAberto().getControleGerarRelatorios();
                              IRelatorio relatorio = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);
                              
                              // The Jasper viewer is never shown itself; its content pane and size
                              // move into a modal JDialogRelatorio centred on the screen.
                              JDialogRelatorio dr = new JDialogRelatorio();
                              dr.setVisible(false);
                              dr.setTitle(TITULO_VISUALIZAR_RECIBO);
                              dr.setResizable(true);
                              dr.setModal(true);
                              JasperViewerCustomizado jv = new JasperViewerCustomizado(relatorio.getTodasAsPaginas(), false);
                              UtilRelatorios.initSynth(jv);
                              jv.setVisible(false);
                              dr.setContentPane(jv.getContentPane());
                              dr.setSize(jv.getSize());
                              dr.setLocationRelativeTo(null);
                              JRViewer2 jrv = jv.getViewer();
                              JRSaveContributor[] saveContributor = null;
                              saveContributor = jrv.getTlbToolBar().getSaveContributors();
                              // Removes every save format except PDF from the viewer toolbar, so
                              // the receipt can be saved only as PDF.
                              for (int i = 0; i < saveContributor.length; i++) {
                                  if (!(saveContributor[i] instanceof JRPdfSaveContributor)) {
                                      jrv.getTlbToolBar().removeSaveContributor(saveContributor[i]);
                                  }
                              }
                              // The viewer is stored through a static setter on
                              // JasperViewerCustomizado before the modal dialog blocks.
                              JasperViewerCustomizado.setViewer(jrv);
                              dr.setVisible(true);
                          } catch (Exception e) {
                              TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                          }
                      }
                    }
                    // Runs after every double click on a real row, whatever its situation, to
                    // refresh the step panel of the open editor.
                    ControleFronteira.getSingleton().atualizarPainelPassoAPasso(ControleFronteira.getSingleton().getEditorEscrituracaoAberto());              
                  }
              } else {
                  // First click: arm the flag, and let a new non-daemon Timer clear it after 300
                  // ms. A second click before then is treated as a double click.
                  ocorreuUmClick = true;
                  Timer t = new Timer("doubleclickTimer", false);
                  t.schedule(new TimerTask() {
                    public void run() { ocorreuUmClick = false; }
                  }, 300);
              }
          }
        });
        }
        
        
        // A click that selects a row toggles that record's tick, then clears the selection so the
        // same row can be clicked again.
        getTabela().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Ignores the intermediate events Swing sends while a selection change is still in
                // progress.
                if( !event.getValueIsAdjusting() ){
                    int linha =  getTabela().getSelectedRow();
                    // After clearSelection below, a second event arrives with no selected row;
                    // that pass only recomputes the OK button.
                    if (linha != -1) {
                        Escrituracao scpSelecionada = tableModel.getRow(tableSorter.modelIndex(linha));
                        // TRANSMITIDA rows cannot be toggled. TRANSMITIDA_COM_AVISO is not stopped
                        // here, but getScpsSelecionadas ignores its tick anyway.
                        if (scpSelecionada.getSituacaoTransmissao() != null && scpSelecionada.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) ) {
                            tabela.repaint();
                            habilitarBotoesSelecao();
                            return;
                        }
                        
                        boolean selecionada = scpSelecionada.isSelecionada();
                        scpSelecionada.setSelecionada(!selecionada);
                        // Writes the new tick value into column 0 through the sorter model, so the
                        // checkbox cell matches the flag just set on the record.
                        tabela.setValueAt(!selecionada, linha, 0);
                        tabela.repaint();
                        tabela.clearSelection();
                        habilitarBotoesSelecao();
                    }
                    // OK is enabled exactly when at least one ticked record is still sendable.
                    List<Escrituracao> scpsSelecionadas = getScpsSelecionadas();
                    if(scpsSelecionadas.size() > 0){
                        getPnlRodape().getBtnOk().setEnabled(true);
                    }else{
                        getPnlRodape().getBtnOk().setEnabled(false);
                    }
                }
            }
        });
        
        // Sets the initial OK state for the freshly built model, before any selection event fires.
        List<Escrituracao> scpsSelecionadas = this.getScpsSelecionadas();
        if(scpsSelecionadas.size() > 0){
            getPnlRodape().getBtnOk().setEnabled(true);
        }else{
            getPnlRodape().getBtnOk().setEnabled(false);
        }
    }
    
    
    /**
     * Returns the ticked records that are still sendable. Records in TRANSMITIDA and
     * TRANSMITIDA_COM_AVISO are left out, while ERRO, CANCELADA and null stay in. An empty list is
     * returned before the model exists.
     */
    private List<Escrituracao> getScpsSelecionadas() {
        // A new list on each call, so callers can count or change it without touching the model's
        // list.
        List<Escrituracao> scpsSelecionadas = new ArrayList<Escrituracao>();
        if(this.tableModel == null){
            return scpsSelecionadas;
        }
        List<Escrituracao> scps = this.tableModel.getListaTrans();
        for (Escrituracao s : scps) {
            if ( s.isSelecionada() && (s.getSituacaoTransmissao() == null || ! (s.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) || s.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO)))) {
                scpsSelecionadas.add(s);
            }
        }
        return scpsSelecionadas;
    }
    
    /**
     * Transmits every ticked, still-sendable record in list order, one blocking call per record,
     * and records each outcome on the record and in the table.
     */
    public void btnOkClick() {

        // Nothing sendable is ticked: show a warning and change no state.
        if (!isCamposPreenchidosCorretamente()) {
             ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_SELECIONE_SCP_TRANSMISSAO.getMensagem());
             return;             
        }

        // Ticking is locked while the loop runs, so the set of records to send cannot change
        // partway through.
        habilitarSelecao(false);
        tabela.setEnabled(false);
        // A copy of the model's list. Every setarTableModel call inside the loop rebuilds the
        // table from this copy, which holds the same record objects.
        final List<Escrituracao> modelList = new ArrayList<Escrituracao>(this.tableModel.getListaTrans());
        DialogProgresso dialogoProgresso = null;
        ResultadoTransmissao resultado = null;

        for (Escrituracao escrituracao : modelList) {
            try {
                // A progress dialog is created for each record in the loop, including the ones the
                // test below skips.
                dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TRANSMITINDO_ESCRITURACAO);
                // Same sendable test as getScpsSelecionadas. A record already TRANSMITIDA or
                // TRANSMITIDA_COM_AVISO is never sent again.
                if (escrituracao.isSelecionada() && (escrituracao.getSituacaoTransmissao() == null || !(EnumSituacaoTransmissao.TRANSMITIDA.equals(escrituracao.getSituacaoTransmissao()) || EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO.equals(escrituracao.getSituacaoTransmissao())))) {
                    // EM_TRANSMISSAO is set and the table rebuilt before the blocking call, so the
                    // row shows its in-progress colour meanwhile.
                    escrituracao.setSituacaoTransmissao(EnumSituacaoTransmissao.EM_TRANSMISSAO);
                    setarTableModel(modelList, this.escrituracaoSelecionada);
                    IInteracaoTransmissaoEscrituracao interacao = new InteracaoTransmissaoEscrituracao();
                    
                    resultado = controle.transmitirEscrituracao(escrituracao, interacao, dialogoProgresso, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), false);
                    // Stores this record's errors under CNPJ plus codScp, the key the double-click
                    // handler later reads for ERRO rows.
                    TableModelTransmissao.getMapErros().put(escrituracao.getCnpj()+escrituracao.getCodScp(), resultado.getErros());
                    // The situation returned by the controller decides the row's colour and
                    // whether it stays sendable.
                    escrituracao.setSituacaoTransmissao(resultado.getSituacao());
                    setarTableModel(modelList, this.escrituracaoSelecionada);
                    // For the preselected record, the new state is copied and its hash recomputed
                    // from obterHashCalculado.
                    if(escrituracao.equals(this.escrituracaoSelecionada)){
                        this.escrituracaoSelecionada.setEstado(resultado.getEscrituracao().getEstado());
                        this.escrituracaoSelecionada.setHash(this.escrituracaoSelecionada.obterHashCalculado());
                    }else{
                       // Other records get the new state, and are then removed from and re-added
                       // to the imported-files tree model so the tree reflects it.
                       escrituracao.setEstado(resultado.getEscrituracao().getEstado());
                       ArvoreArquivoImportadoModel model = ControleFronteira.getSingleton().getArvoreEscrituracoesModel();
                       model.removerEntidadeDeArquivoImportado(escrituracao);
                       model.incluirEntidadeDeArquivoImportado(escrituracao);
                    }
                }
            } catch (ExcecaoProcessoCanceladoOuFechado e) {
                // A cancelled or closed progress marks this record CANCELADA, which stays
                // sendable. The loop then moves on to the next record.
                escrituracao.setSituacaoTransmissao(EnumSituacaoTransmissao.CANCELADA);
                setarTableModel(modelList, this.escrituracaoSelecionada);
                btnCancelarClick();
                
            } catch (ExcecaoAcaoProgressiva e) {
                // Resetting the situation to null leaves the record ticked and sendable for
                // another attempt; the message of the exception's cause is shown.
                escrituracao.setSituacaoTransmissao(null);
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getCause().getMessage());
            } catch (Exception e) {
                // Any other failure also resets the situation to null and goes to the shared
                // exception handler; the loop continues.
                escrituracao.setSituacaoTransmissao(null);
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
          
        }
        // Unlocks ticking and the table, and recomputes the button and OK states from the new
        // situations.
        this.habilitarSelecao(true);
        this.habilitarBotoesSelecao();
        this.tabela.setEnabled(true);
        btnCancelarClick();
    }
    
    /**
     * Valid when at least one ticked record is not yet TRANSMITIDA or TRANSMITIDA_COM_AVISO.
     */
    public boolean isCamposPreenchidosCorretamente() {

        // Delegates to getScpsSelecionadas, so it follows the same sendable rule as the OK button
        // and the loop.
        if (this.getScpsSelecionadas().size() == 0) {
             return false;
        }
        
        return true;
    }
    
    /**
     * Every view row is visited, so the count does not depend on the sort order. Example: three
     * ticked rows, one of them TRANSMITIDA, give a count of 2, so OK is enabled.
     */
    private void habilitarBotoesSelecao(){
        int qtdEcdsSelecionadas = 0;
        for ( int i = 0 ; i < this.tabela.getRowCount() ; i++){
            Escrituracao scp = tableModel.getRow(tabela.convertRowIndexToModel(i));
            if (scp.isSelecionada() && (scp.getSituacaoTransmissao() == null || ! (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO)))) {
                qtdEcdsSelecionadas++;
            }
        }
        
        // With an empty table, all three selection buttons are disabled; otherwise all three are
        // enabled.
        if(tabela.getRowCount() == 0){
            this.btnSelecionarTodasScps.setEnabled(false);
            this.btnSelecionarNenhumaScp.setEnabled(false);
            this.btnSelecionarInverterScps.setEnabled(false);
        }else{
            this.btnSelecionarInverterScps.setEnabled(true);
            this.btnSelecionarNenhumaScp.setEnabled(true);
            this.btnSelecionarTodasScps.setEnabled(true);
        }
        
        if(qtdEcdsSelecionadas > 0){
            getPnlRodape().getBtnOk().setEnabled(true);
        }else{
            getPnlRodape().getBtnOk().setEnabled(false);
        }
    }
    
    
    /**
     * Switches only the three selection buttons; the OK button is left to habilitarBotoesSelecao.
     */
    private void habilitarSelecao(boolean habilitar){
        this.btnSelecionarTodasScps.setEnabled(habilitar);
        this.btnSelecionarNenhumaScp.setEnabled(habilitar);
        this.btnSelecionarInverterScps.setEnabled(habilitar);
    }
    
    /**
     * Ticks every row that is not already transmitted. Rows in TRANSMITIDA_COM_AVISO are also
     * skipped here, as getScpsSelecionadas leaves them out too.
     */
    private final class ActionListenerBtnSelecionarTodasScps implements ActionListener {
        /**
         * Every row is visited, so the result does not depend on the sort order. Rows already
         * ticked are left as they are.
         */
        public void actionPerformed(ActionEvent evt) {
            for ( int i = 0 ; i < tabela.getRowCount() ; i++){
                Escrituracao scp = tableModel.getRow(tabela.convertRowIndexToModel(i));
                boolean foiTransmitida = (scp.getSituacaoTransmissao() != null) && (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO) );
                if (scp.isSelecionada() || foiTransmitida ) {
                    continue;
                }
                scp.setSelecionada(true);
            }
            tabela.repaint();
            habilitarBotoesSelecao();
        }
    }

    /**
     * Unticks every ticked row except transmitted ones, whose flags stay untouched.
     */
    private final class ActionListenerBtnSelecionarNenhumaScp implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            for ( int i = 0 ; i < tabela.getRowCount() ; i++){
                Escrituracao scp = tableModel.getRow(tabela.convertRowIndexToModel(i));
                boolean foiTransmitida = (scp.getSituacaoTransmissao() != null) && (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO) );
                // Transmitted rows keep their tick, but getScpsSelecionadas never counts them, so
                // OK still ends up disabled.
                if (!scp.isSelecionada() || foiTransmitida ) {
                    continue;
                }
                scp.setSelecionada(false);
            }
            tabela.repaint();
            habilitarBotoesSelecao();
        }
    }

    /**
     * Flips the tick on every row that is not transmitted; transmitted rows are skipped either
     * way.
     */
    private final class ActionListenerBtnSelecionarInverterScps implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            for ( int i = 0 ; i < tabela.getRowCount() ; i++){
                Escrituracao scp = tableModel.getRow(tabela.convertRowIndexToModel(i));
                boolean foiTransmitida = (scp.getSituacaoTransmissao() != null) && (scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA) || scp.getSituacaoTransmissao().equals(EnumSituacaoTransmissao.TRANSMITIDA_COM_AVISO) );
                if (foiTransmitida ) {
                    continue;
                }
                // Example: ticked rows A and B with C unticked become only C ticked, unless C is
                // transmitted, in which case nothing is left ticked.
                if (scp.isSelecionada()) {
                    scp.setSelecionada(false);
                }else{
                    scp.setSelecionada(true);
                }
            }
            tabela.repaint();
            habilitarBotoesSelecao();
        }
    }
    
    
    
}
