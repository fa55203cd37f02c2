/*
 * A Swing dialog lets the user choose a recovery period, add ECD bookkeeping files, pick which
 * ECDs to use and then start recovery through ControleRecuperarDadosEcd. The constructor builds
 * the whole layout at once: getPnlPrincipal takes the first period, builds the table model in
 * setarTableModel and wires the listeners. The shared state is each Ecd's selected flag and its
 * disabling warning. The table's click-to-toggle listener, the All, None and Invert buttons, and
 * the Localizar action all change that state, then recompute warnings, refresh the two text areas
 * and set the OK button. btnOkClick uses the period dates and selection cached by the last
 * refresh, runs the controller under a progress dialog and then closes the dialog.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.recuperardadosecd;

import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.swing.tabela.TableSorter;
import br.gov.tordetra.comum.swing.util.UtilAguardeSwing;
import br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecd.ControleRecuperarDadosEcd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Ecd;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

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
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Diálogo responsável pela entrada dos dados para o controle de recuperação de dados da escrituração contábil do SPED.
 * 
 */
public class DialogRecuperarDadosEcd extends JDialogPadrao {

    private static final long serialVersionUID = 1L;

    /**
     * Used both as the window title and as the help panel's title, so changing it changes both
     * places.
     */
    private static final String TITULO_RECUPERAR_DADOS_ECD = "Recuperar Dados de ECD";

    /**
     * Caption of the file chooser opened by the Localizar button.
     */
    private static final String TITULO_INCLUIR_ECD = "Incluir ECD";

    /**
     * Help text shown in the help panel. It is set once in ajustarPnlAjuda and not changed
     * afterwards.
     */
    private static final String AJUDA_RECUPERAR_DADOS_ECD =
        "As ECDs serão validadas na transmissão. Evite Transtornos, utilize somente as ECDs ativas na Base do SPED";

    /** Objeto que possui o período selecionado */
    private String periodoSelecionado = null;

    /** Referência ao controle de recuperação de dados da ECD */
    private ControleRecuperarDadosEcd controle = null;

    private JPanel jContentPane = null;

    private JPanel pnlPrincipal = null;

    private JLabel lblPeriodoEfdIrpj = null;

    private JLabel lblValorPeriodoEfdIrpj = null;

    /**
     * The open bookkeeping's start and end dates joined by " a ", computed once in the
     * constructor. If date conversion throws, it holds only what was built before the failure,
     * which may be empty.
     */
    private String valorPeriodoEfdIrpj = null;

    /**
     * Selected by default. Its state decides whether btnOkClick asks for overwrite confirmation,
     * and it is also the value passed to setReplicarDados.
     */
    private JCheckBox chkPreenchimentoAutomatico = null;

    private JLabel lblPeriodoARecuperar = null;

    /**
     * Lists the controller's period strings in the order returned. Its listener rebuilds the table
     * only when the chosen string differs from periodoSelecionado.
     */
    private JComboBox cmbPeriodoARecuperar = null;

    private JLabel lblIncluirEcd = null;

    private JButton btnIncluirEcd = null;

    private JLabel lblSelecionarEcds = null;

    private JButton btnSelecionarTodasEcds = null;

    private JButton btnSelecionarNenhumaEcd = null;

    private JButton btnSelecionarInverterEcds = null;

    /**
     * Created once by getTabela. Selection, background colour and tooltips all depend on the
     * warning text read from view column 7.
     */
    private JTable tabela = null;

    private JScrollPane scrTabela = null;

    /**
     * Replaced on each setarTableModel call and null before the first one. getEcdsSelecionadas
     * treats null as an empty selection, so every "selected" question is answered against
     * whichever model is current.
     */
    protected TableModelEcd tableModelEcds;

    /**
     * Wraps tableModelEcds and is the model the JTable actually shows. The click listener maps a
     * view row back to the model with modelIndex before it reads an Ecd.
     */
    protected TableSorter tableSorter;

    private JLabel lblPeriodoCompleto = null;

    private JScrollPane scrPeriodoCompleto = null;

    /**
     * Holds the error messages from validarPeriodoCompletoEcd. Any text here keeps OK disabled,
     * and isCamposPreenchidosCorretamente rejects the dialog for the same reason.
     */
    private JTextArea txtPeriodoCompleto = null;

    private JLabel lblPeriodosJaRecuperados = null;

    /**
     * Created only when the bookkeeping has a non-empty SCP code. Otherwise it stays null and is
     * never added to the panel.
     */
    private JLabel lblScp = null;

    private JScrollPane scrPeriodosJaRecuperados = null;

    /**
     * Shows the controller's messages about periods already recovered for the current selection.
     * Unlike the error area, its content does not affect the OK button.
     */
    private JTextArea txtPeriodosJaRecuperados = null;

    /**
     * The same list object the caller passed in. Localizar appends newly added ECDs to it, and
     * setarTableModel filters it again for each period.
     */
    private List<Ecd> ecds;

    /**
     * Written by preenchePeriodoCompletoPeriodosJaRecuperados and read by btnOkClick for the Bloco
     * E rule. The local variables with the same name in other methods do not update it.
     */
    private Date dataIniPeriodo;

    /**
     * Cached together with dataIniPeriodo and read by btnOkClick. It is only as current as the
     * last call to preenchePeriodoCompletoPeriodosJaRecuperados.
     */
    private Date dataFinPeriodo;

    /**
     * Selection snapshot taken at the last refresh and passed to the Bloco E rule.
     * controle.setEcds gets a fresh list instead, built when OK is pressed.
     */
    private List<Ecd> ecdsSelecionadas;

    /**
     * Builds and lays out the whole dialog before returning. The controller must already be able
     * to list the periods, and ecds is the starting list of candidate ECDs.
     */
    public DialogRecuperarDadosEcd(Frame janelaPai, boolean modal,
        ControleRecuperarDadosEcd controle, List<Ecd> ecds) {
        super(janelaPai, modal);
        // Reads the open bookkeeping through ControleFronteira, so an editor must be open before
        // this dialog is built.
        this.valorPeriodoEfdIrpj = getaValorPeriodoEfdIrpj();
        // Both fields have to be set before initialize, because building the panel calls the
        // controller and filters this list.
        this.controle = controle;
        this.ecds = ecds;
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // The size is fixed. Centring runs after setSize, so the position is computed for the
        // final size.
        this.setSize(1280, 720);
        this.setLocationRelativeTo(this.getParent());
        this.setTitle(TITULO_RECUPERAR_DADOS_ECD);
        // Despite its name, this returns nothing. It fills the central panel and so starts all the
        // lazy creation of components.
        getJContentPane();
        ((JPanel) this.getContentPane()).setBorder(BorderFactory.createLineBorder(new Color(218,
            138, 54, 200), 3));
        // Only the dialog's content pane gets this background. The inner panels set their own
        // colours or keep their defaults.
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
        constraintsPnlPrincipal.gridy = 1;

        jContentPane = (JPanel) this.getContentPane();
        jContentPane.setSize(800, 800);
        // OK starts disabled. getPnlPrincipal, called just below, then sets its real state through
        // setarTableModel and habilitarBotoesSelecaoEcd.
        getPnlRodape().getBtnOk().setEnabled(false);
        ajustarPnlAjuda();
        // The main panel takes grid row 1 of the central panel and grows in both directions
        // because of its weights and BOTH fill.
        getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
    }

    private void ajustarPnlAjuda() {
        // Reuses the window title as the help title and sets the fixed help text.
        this.getPnlAjuda().setTitulo(TITULO_RECUPERAR_DADOS_ECD);
        this.getPnlAjuda().setTextoAjuda(AJUDA_RECUPERAR_DADOS_ECD);
    }

    /**
     * Each font and colour helper returns a new object on each call. They keep the dialog's text
     * styles in one place.
     */
    private Font obterFonte() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    private Font obterFonteNegrito() {
        return new Font("Dialog", Font.BOLD, 12);
    }

    private Color obterCorFonte() {
        return new Color(111, 66, 22);
    }

    private Color obterCorFundoTitulo() {
        return new Color(238, 221, 192);
    }

    private Color obterCorFundoTexto() {
        return new Color(245, 235, 218);
    }

    /**
     * Builds the panel only on the first call. Later calls return the same panel. Grid rows are: 0
     * period, 2 checkbox, 3 period combo, 4 Localizar, 5 table, 6 selection buttons, 7 and 8 error
     * area, 9 and 10 recovered area, and 11 the optional SCP warning. Row 1 stays empty.
     */
    private JPanel getPnlPrincipal() {
        if (pnlPrincipal == null) {

            GridBagConstraints constraintsLblPeriodoEfdIrpj = new GridBagConstraints();
            constraintsLblPeriodoEfdIrpj.anchor = GridBagConstraints.LINE_START;
            constraintsLblPeriodoEfdIrpj.insets = new Insets(5, 5, 5, 5);
            constraintsLblPeriodoEfdIrpj.gridy = 0;
            constraintsLblPeriodoEfdIrpj.gridx = 0;
            constraintsLblPeriodoEfdIrpj.gridwidth = 1;

            lblPeriodoEfdIrpj = new JLabel();
            lblPeriodoEfdIrpj.setText("Período da ECF");
            lblPeriodoEfdIrpj.setFont(obterFonteNegrito());
            lblPeriodoEfdIrpj.setForeground(obterCorFonte());

            GridBagConstraints constraintsLblValorPeriodoEfdIrpj = new GridBagConstraints();
            constraintsLblValorPeriodoEfdIrpj.anchor = GridBagConstraints.LINE_START;
            constraintsLblValorPeriodoEfdIrpj.insets = new Insets(5, 5, 5, 5);
            constraintsLblValorPeriodoEfdIrpj.gridy = 0;
            constraintsLblValorPeriodoEfdIrpj.gridx = 1;
            constraintsLblValorPeriodoEfdIrpj.gridwidth = 3;
            constraintsLblValorPeriodoEfdIrpj.weightx = 1.0;

            lblValorPeriodoEfdIrpj = new JLabel();
            lblValorPeriodoEfdIrpj.setText(valorPeriodoEfdIrpj);
            lblValorPeriodoEfdIrpj.setFont(obterFonte());
            lblValorPeriodoEfdIrpj.setForeground(obterCorFonte());

            GridBagConstraints constraintsChkPreenchimentoAutomatico = new GridBagConstraints();
            constraintsChkPreenchimentoAutomatico.anchor = GridBagConstraints.LINE_START;
            constraintsChkPreenchimentoAutomatico.insets = new Insets(5, 5, 5, 5);
            constraintsChkPreenchimentoAutomatico.gridy = 2;
            constraintsChkPreenchimentoAutomatico.gridx = 0;
            constraintsChkPreenchimentoAutomatico.gridwidth = 4;
            constraintsChkPreenchimentoAutomatico.weightx = 1.0;

            chkPreenchimentoAutomatico = new JCheckBox();
            chkPreenchimentoAutomatico
                .setText("Utilizar os dados recuperados da ECD para preenchimento automático do balanço e/ou DRE");
            chkPreenchimentoAutomatico.setFont(obterFonte());
            chkPreenchimentoAutomatico.setBackground(Color.WHITE);
            chkPreenchimentoAutomatico.setSelected(true);

            GridBagConstraints constraintsLblPeriodoARecuperar = new GridBagConstraints();
            constraintsLblPeriodoARecuperar.anchor = GridBagConstraints.LINE_START;
            constraintsLblPeriodoARecuperar.insets = new Insets(5, 5, 5, 5);
            constraintsLblPeriodoARecuperar.gridy = 3;
            constraintsLblPeriodoARecuperar.gridx = 0;
            constraintsLblPeriodoARecuperar.gridwidth = 1;

            lblPeriodoARecuperar = new JLabel();
            lblPeriodoARecuperar.setText("Período a ser recuperado");
            lblPeriodoARecuperar.setFont(obterFonte());

            GridBagConstraints constraintsCmbPeriodoARecuperar = new GridBagConstraints();
            constraintsCmbPeriodoARecuperar.anchor = GridBagConstraints.LINE_START;
            constraintsCmbPeriodoARecuperar.insets = new Insets(5, 5, 5, 5);
            constraintsCmbPeriodoARecuperar.gridy = 3;
            constraintsCmbPeriodoARecuperar.gridx = 1;
            constraintsCmbPeriodoARecuperar.gridwidth = 3;
            constraintsCmbPeriodoARecuperar.weightx = 1.0;

            // The controller decides which periods can be chosen. The combo shows them in the same
            // order, so its first item matches the default chosen just below.
            List<String> periodos = controle.periodosParaRecuperacao();
            // Takes the first period as the default. An empty list throws NoSuchElementException
            // here.
            periodoSelecionado = periodos.iterator().next();
            controle.setPeriodoSelecionado(periodoSelecionado);
            // The model has to exist before the combo box gets its listener; otherwise building
            // the combo would trigger a rebuild with no table in place.
            setarTableModel(ecds);
            // The combo is created after the period is set and the model is built. Its first item
            // already equals periodoSelecionado, so the listener would see no change for it.
            cmbPeriodoARecuperar = new JComboBox(periodos.toArray());
            cmbPeriodoARecuperar.setFont(obterFonte());
            // Any later choice in the combo replaces the table model through
            // ActionListenerCmbPeriodoARecuperar.
            cmbPeriodoARecuperar.addActionListener(new ActionListenerCmbPeriodoARecuperar());

            GridBagConstraints constraintsLblIncluirEcd = new GridBagConstraints();
            constraintsLblIncluirEcd.anchor = GridBagConstraints.LINE_START;
            constraintsLblIncluirEcd.insets = new Insets(5, 5, 5, 5);
            constraintsLblIncluirEcd.gridy = 4;
            constraintsLblIncluirEcd.gridx = 0;
            constraintsLblIncluirEcd.gridwidth = 1;

            lblIncluirEcd = new JLabel();
            lblIncluirEcd.setText("Incluir ECD ");
            lblIncluirEcd.setFont(obterFonte());

            GridBagConstraints constraintsBtnIncluirEcd = new GridBagConstraints();
            constraintsBtnIncluirEcd.anchor = GridBagConstraints.LINE_START;
            constraintsBtnIncluirEcd.insets = new Insets(5, 5, 5, 5);
            constraintsBtnIncluirEcd.gridy = 4;
            constraintsBtnIncluirEcd.gridx = 1;
            constraintsBtnIncluirEcd.gridwidth = 3;
            constraintsBtnIncluirEcd.weightx = 1.0;

            // Opens the multi-file chooser. New ECDs join both the current model and the dialog's
            // list.
            btnIncluirEcd = new JButton();
            btnIncluirEcd.setText("Localizar");
            btnIncluirEcd.setFont(obterFonte());
            btnIncluirEcd.addActionListener(new ActionListenerBtnIncluirEcd());

            // The table row is the only one in the upper part with weighty 1, so it takes most of
            // the extra height, which it shares with the two message areas further down.
            GridBagConstraints constraintsScrTabela = new GridBagConstraints();
            constraintsScrTabela.anchor = GridBagConstraints.LINE_START;
            constraintsScrTabela.fill = GridBagConstraints.BOTH;
            constraintsScrTabela.insets = new Insets(5, 5, 5, 5);
            constraintsScrTabela.gridy = 5;
            constraintsScrTabela.gridx = 0;
            constraintsScrTabela.gridwidth = 4;
            constraintsScrTabela.weightx = 1;
            constraintsScrTabela.weighty = 1;

            GridBagConstraints constraintsTabela = new GridBagConstraints();
            constraintsTabela.fill = GridBagConstraints.BOTH;
            constraintsTabela.gridx = 0;
            constraintsTabela.gridy = 0;
            constraintsTabela.weightx = 1.0;
            constraintsTabela.weighty = 1.0;
            constraintsTabela.gridwidth = 1;
            scrTabela = getScrTabela(getTabela());
            scrTabela.getViewport().add(getTabela(), constraintsTabela);

            // The label and the three selection buttons share one sub-panel spanning all four
            // columns of the main grid.
            GridBagConstraints constraintsPnlBotoesSelecionarEcds = new GridBagConstraints();
            constraintsPnlBotoesSelecionarEcds.anchor = GridBagConstraints.LINE_START;
            constraintsPnlBotoesSelecionarEcds.insets = new Insets(5, 5, 5, 5);
            constraintsPnlBotoesSelecionarEcds.gridy = 6;
            constraintsPnlBotoesSelecionarEcds.gridx = 0;
            constraintsPnlBotoesSelecionarEcds.gridwidth = 4;

            JPanel pnlBotoesSelecionarEcds = new JPanel();

            GridBagConstraints constraintsLblSelecionarEcds = new GridBagConstraints();
            constraintsLblSelecionarEcds.anchor = GridBagConstraints.LINE_START;
            constraintsLblSelecionarEcds.insets = new Insets(5, 5, 5, 5);
            constraintsLblSelecionarEcds.gridy = 0;
            constraintsLblSelecionarEcds.gridx = 0;
            constraintsLblSelecionarEcds.gridwidth = 1;

            lblSelecionarEcds = new JLabel();
            lblSelecionarEcds.setText("Selecionar ECDs");
            lblSelecionarEcds.setFont(obterFonte());

            GridBagConstraints constraintsBtnSelecionarTodasEcds = new GridBagConstraints();
            constraintsBtnSelecionarTodasEcds.anchor = GridBagConstraints.LINE_START;
            constraintsBtnSelecionarTodasEcds.insets = new Insets(5, 5, 5, 5);
            constraintsBtnSelecionarTodasEcds.gridy = 0;
            constraintsBtnSelecionarTodasEcds.gridx = 1;
            constraintsBtnSelecionarTodasEcds.gridwidth = 1;

            btnSelecionarTodasEcds = new JButton();
            btnSelecionarTodasEcds.setText("Todas");
            btnSelecionarTodasEcds.setFont(obterFonte());
            btnSelecionarTodasEcds.addActionListener(new ActionListenerBtnSelecionarTodasEcds());

            GridBagConstraints constraintsBtnSelecionarNenhumaEcd = new GridBagConstraints();
            constraintsBtnSelecionarNenhumaEcd.anchor = GridBagConstraints.LINE_START;
            constraintsBtnSelecionarNenhumaEcd.insets = new Insets(5, 5, 5, 5);
            constraintsBtnSelecionarNenhumaEcd.gridy = 0;
            constraintsBtnSelecionarNenhumaEcd.gridx = 2;
            constraintsBtnSelecionarNenhumaEcd.gridwidth = 1;

            btnSelecionarNenhumaEcd = new JButton();
            btnSelecionarNenhumaEcd.setText("Nenhuma");
            btnSelecionarNenhumaEcd.setFont(obterFonte());
            btnSelecionarNenhumaEcd.addActionListener(new ActionListenerBtnSelecionarNenhuamEcd());

            GridBagConstraints constraintsBtnSelecionarInverterEcds = new GridBagConstraints();
            constraintsBtnSelecionarInverterEcds.anchor = GridBagConstraints.LINE_START;
            constraintsBtnSelecionarInverterEcds.insets = new Insets(5, 5, 5, 5);
            constraintsBtnSelecionarInverterEcds.gridy = 0;
            constraintsBtnSelecionarInverterEcds.gridx = 3;
            constraintsBtnSelecionarInverterEcds.gridwidth = 1;
            // The last button takes the spare width, so the label and buttons stay packed to the
            // left.
            constraintsBtnSelecionarInverterEcds.weightx = 1.0;

            btnSelecionarInverterEcds = new JButton();
            btnSelecionarInverterEcds.setText("Inverter");
            btnSelecionarInverterEcds.setFont(obterFonte());
            btnSelecionarInverterEcds.addActionListener(new ActionListenerBtnSelecionarInverterEcds());

            pnlBotoesSelecionarEcds.setLayout(new GridBagLayout());
            pnlBotoesSelecionarEcds.setBorder(BorderFactory.createEmptyBorder());
            pnlBotoesSelecionarEcds.add(lblSelecionarEcds, constraintsLblSelecionarEcds);
            pnlBotoesSelecionarEcds.add(lblSelecionarEcds, constraintsLblSelecionarEcds);
            pnlBotoesSelecionarEcds.add(btnSelecionarTodasEcds, constraintsBtnSelecionarTodasEcds);
            pnlBotoesSelecionarEcds
                .add(btnSelecionarNenhumaEcd, constraintsBtnSelecionarNenhumaEcd);
            pnlBotoesSelecionarEcds.add(btnSelecionarInverterEcds,
                constraintsBtnSelecionarInverterEcds);

            // Each message area has a coloured title strip in one row and a scroll pane in the
            // next. The zero bottom and top insets join the two visually.
            GridBagConstraints constraintsPnlLblPeriodoCompleto = new GridBagConstraints();
            constraintsPnlLblPeriodoCompleto.anchor = GridBagConstraints.PAGE_START;
            constraintsPnlLblPeriodoCompleto.fill = GridBagConstraints.BOTH;
            constraintsPnlLblPeriodoCompleto.insets = new Insets(5, 5, 0, 5);
            constraintsPnlLblPeriodoCompleto.gridy = 7;
            constraintsPnlLblPeriodoCompleto.gridx = 0;
            constraintsPnlLblPeriodoCompleto.gridwidth = 4;
            constraintsPnlLblPeriodoCompleto.weightx = 1.0;

            JPanel pnlLblPeriodoCompleto = new JPanel();

            GridBagConstraints constraintsLblPeriodoCompleto = new GridBagConstraints();
            constraintsLblPeriodoCompleto.anchor = GridBagConstraints.PAGE_START;
            constraintsLblPeriodoCompleto.gridy = 0;
            constraintsLblPeriodoCompleto.gridx = 0;
            constraintsLblPeriodoCompleto.gridwidth = 1;
            constraintsLblPeriodoCompleto.weightx = 1.0;

            lblPeriodoCompleto = new JLabel();
            // The error icon for this title is added or removed in
            // preenchePeriodoCompletoPeriodosJaRecuperados, depending on whether there are
            // messages.
            lblPeriodoCompleto.setText("Erro nas ECDs selecionadas");
            lblPeriodoCompleto.setFont(obterFonteNegrito());
            lblPeriodoCompleto.setForeground(obterCorFonte());
            pnlLblPeriodoCompleto.setBackground(obterCorFundoTitulo());
            pnlLblPeriodoCompleto.setOpaque(true);
            pnlLblPeriodoCompleto.setLayout(new GridBagLayout());
            pnlLblPeriodoCompleto.setBorder(BorderFactory.createEmptyBorder());
            pnlLblPeriodoCompleto.add(lblPeriodoCompleto, constraintsLblPeriodoCompleto);

            GridBagConstraints constraintsScrPeriodoCompleto = new GridBagConstraints();
            constraintsScrPeriodoCompleto.anchor = GridBagConstraints.LINE_START;
            constraintsScrPeriodoCompleto.fill = GridBagConstraints.BOTH;
            constraintsScrPeriodoCompleto.insets = new Insets(0, 5, 5, 5);
            constraintsScrPeriodoCompleto.gridy = 8;
            constraintsScrPeriodoCompleto.gridx = 0;
            constraintsScrPeriodoCompleto.gridwidth = 4;
            constraintsScrPeriodoCompleto.weightx = 1;
            constraintsScrPeriodoCompleto.weighty = 1;

            GridBagConstraints constraintsPeriodoCompleto = new GridBagConstraints();
            constraintsPeriodoCompleto.fill = GridBagConstraints.BOTH;
            constraintsPeriodoCompleto.gridx = 0;
            constraintsPeriodoCompleto.gridy = 0;
            constraintsPeriodoCompleto.weightx = 1.0;
            constraintsPeriodoCompleto.weighty = 1.0;
            constraintsPeriodoCompleto.gridwidth = 1;

            // getScrPeriodoCompleto makes the text area the scroll pane's view on creation. The
            // lines that follow only style that same text area.
            scrPeriodoCompleto = getScrPeriodoCompleto(getPeriodoCompleto());
            JTextArea jtaPeriodoCompleto = getPeriodoCompleto();
            jtaPeriodoCompleto.setMargin(new Insets(15, 15, 15, 15));
            jtaPeriodoCompleto.setFont(obterFonte());
            jtaPeriodoCompleto.setForeground(obterCorFonte());
            jtaPeriodoCompleto.setBackground(obterCorFundoTexto());
            jtaPeriodoCompleto.setOpaque(true);
            scrPeriodoCompleto.getViewport().add(jtaPeriodoCompleto, constraintsPeriodoCompleto);
            scrPeriodoCompleto.setBorder(BorderFactory.createEmptyBorder());

            GridBagConstraints constraintsPnlLblPeriodosJaRecuperados = new GridBagConstraints();
            constraintsPnlLblPeriodosJaRecuperados.anchor = GridBagConstraints.PAGE_START;
            constraintsPnlLblPeriodosJaRecuperados.fill = GridBagConstraints.BOTH;
            constraintsPnlLblPeriodosJaRecuperados.insets = new Insets(5, 5, 0, 5);
            constraintsPnlLblPeriodosJaRecuperados.gridy = 9;
            constraintsPnlLblPeriodosJaRecuperados.gridx = 0;
            constraintsPnlLblPeriodosJaRecuperados.gridwidth = 4;
            constraintsPnlLblPeriodosJaRecuperados.weightx = 1.0;

            JPanel pnlLblPeriodosJaRecuperados = new JPanel();

            GridBagConstraints constraintsLblPeriodosJaRecuperados = new GridBagConstraints();
            constraintsLblPeriodosJaRecuperados.anchor = GridBagConstraints.PAGE_START;
            constraintsLblPeriodosJaRecuperados.gridy = 0;
            constraintsLblPeriodosJaRecuperados.gridx = 0;
            constraintsLblPeriodosJaRecuperados.gridwidth = 1;
            constraintsLblPeriodosJaRecuperados.weightx = 1.0;

            lblPeriodosJaRecuperados = new JLabel();
            lblPeriodosJaRecuperados.setText("Períodos de apuração já recuperados");
            lblPeriodosJaRecuperados.setFont(obterFonteNegrito());
            lblPeriodosJaRecuperados.setForeground(obterCorFonte());
            pnlLblPeriodosJaRecuperados.setBackground(obterCorFundoTitulo());
            pnlLblPeriodosJaRecuperados.setOpaque(true);
            pnlLblPeriodosJaRecuperados.setLayout(new GridBagLayout());
            pnlLblPeriodosJaRecuperados.add(lblPeriodosJaRecuperados,
                constraintsLblPeriodosJaRecuperados);

            GridBagConstraints constraintsScrPeriodosJaRecuperados = new GridBagConstraints();
            constraintsScrPeriodosJaRecuperados.anchor = GridBagConstraints.LINE_START;
            constraintsScrPeriodosJaRecuperados.fill = GridBagConstraints.BOTH;
            constraintsScrPeriodosJaRecuperados.insets = new Insets(0, 5, 5, 5);
            constraintsScrPeriodosJaRecuperados.gridy = 10;
            constraintsScrPeriodosJaRecuperados.gridx = 0;
            constraintsScrPeriodosJaRecuperados.gridwidth = 4;
            constraintsScrPeriodosJaRecuperados.weightx = 1;
            constraintsScrPeriodosJaRecuperados.weighty = 1;

            GridBagConstraints constraintsPeriodosJaRecuperados = new GridBagConstraints();
            constraintsPeriodosJaRecuperados.fill = GridBagConstraints.BOTH;
            constraintsPeriodosJaRecuperados.gridx = 0;
            constraintsPeriodosJaRecuperados.gridy = 0;
            constraintsPeriodosJaRecuperados.weightx = 1.0;
            constraintsPeriodosJaRecuperados.weighty = 1.0;
            constraintsPeriodosJaRecuperados.gridwidth = 1;

            scrPeriodosJaRecuperados = getScrPeriodosJaRecuperados(getPeriodosJaRecuperados());
            JTextArea jtaPeriodosJaRecuperados = getPeriodosJaRecuperados();
            jtaPeriodosJaRecuperados.setMargin(new Insets(15, 15, 15, 15));
            jtaPeriodosJaRecuperados.setFont(obterFonte());
            jtaPeriodosJaRecuperados.setForeground(obterCorFonte());
            jtaPeriodosJaRecuperados.setBackground(obterCorFundoTexto());
            jtaPeriodosJaRecuperados.setOpaque(true);
            scrPeriodosJaRecuperados.getViewport().add(getPeriodosJaRecuperados(),
                constraintsPeriodosJaRecuperados);
            scrPeriodosJaRecuperados.setBorder(BorderFactory.createEmptyBorder());

            // Stays null unless the SCP warning is built. That null is then used as the flag that
            // decides whether the label is added.
            GridBagConstraints constraintsLblScp = null;
            // The warning about Sociedades em Conta de Participação is added only when the
            // bookkeeping has a non-empty SCP code.
            if (this.getEscrituracao().getCodScp() != null
                && !this.getEscrituracao().getCodScp().equals("")) {
                constraintsLblScp = new GridBagConstraints();
                constraintsLblScp.anchor = GridBagConstraints.PAGE_START;
                constraintsLblScp.insets = new Insets(5, 5, 5, 5);
                constraintsLblScp.gridy = 11;
                constraintsLblScp.gridx = 0;
                constraintsLblScp.gridwidth = 4;
                constraintsLblScp.weightx = 1.0;

                lblScp = new JLabel();
                lblScp
                    .setText("A recuperação abrange todos os dados contábeis do sócio ostensivo. "
                        + "Para cada Sociedade em Conta de Participação, ajustes deverão ser necessários.");
                lblScp.setFont(obterFonte());
                lblScp.setForeground(Color.RED);
            }
            // Components are added in the same row order as their constraints.
            pnlPrincipal = new JPanel();
            pnlPrincipal.setLayout(new GridBagLayout());
            pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
            pnlPrincipal.add(lblPeriodoEfdIrpj, constraintsLblPeriodoEfdIrpj);
            pnlPrincipal.add(lblValorPeriodoEfdIrpj, constraintsLblValorPeriodoEfdIrpj);
            pnlPrincipal.add(chkPreenchimentoAutomatico, constraintsChkPreenchimentoAutomatico);
            pnlPrincipal.add(lblPeriodoARecuperar, constraintsLblPeriodoARecuperar);
            pnlPrincipal.add(cmbPeriodoARecuperar, constraintsCmbPeriodoARecuperar);
            pnlPrincipal.add(lblIncluirEcd, constraintsLblIncluirEcd);
            pnlPrincipal.add(btnIncluirEcd, constraintsBtnIncluirEcd);
            pnlPrincipal.add(pnlBotoesSelecionarEcds, constraintsPnlBotoesSelecionarEcds);
            pnlPrincipal.add(scrTabela, constraintsScrTabela);
            pnlPrincipal.add(pnlLblPeriodoCompleto, constraintsPnlLblPeriodoCompleto);
            pnlPrincipal.add(scrPeriodoCompleto, constraintsScrPeriodoCompleto);
            pnlPrincipal.add(pnlLblPeriodosJaRecuperados, constraintsPnlLblPeriodosJaRecuperados);
            pnlPrincipal.add(scrPeriodosJaRecuperados, constraintsScrPeriodosJaRecuperados);
            // Adds the red SCP warning only when it was built above.
            if (constraintsLblScp != null) {
                pnlPrincipal.add(lblScp, constraintsLblScp);
            }
            // Needs the table and the selection buttons built above; it reads both.
            habilitarBotoesSelecaoEcd();

            // Cancel only hides and disposes the dialog. Selected flags and warnings already
            // written into the Ecd objects are left as they are.
            getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DialogRecuperarDadosEcd.this.setVisible(false);
                    DialogRecuperarDadosEcd.this.dispose();
                }
            });
        }
        return pnlPrincipal;
    }

    /**
     * The view argument is used only on the first call. Later calls return the existing scroll
     * pane unchanged.
     */
    protected JScrollPane getScrTabela(Component view) {
        if (scrTabela == null) {
            scrTabela = new JScrollPane();
            scrTabela.setBorder(BorderFactory.createLineBorder(new Color(218, 138, 54, 200), 1));
            scrTabela.setViewportView(view);
        }
        return scrTabela;
    }

    /**
     * Creates the table once. The anonymous subclass makes locking, grey shading and tooltips
     * depend on the warning column.
     */
    protected JTable getTabela() {

        if (tabela == null) {
            tabela = new JTable() {
                private static final long serialVersionUID = 1L;

                @Override
                public void changeSelection(int rowIndex, int columnIndex, boolean toggle,
                    boolean extend) {
                    // Rows whose column 7 holds a message other than the already-recovered mark or
                    // the exclusion mark are locked: the selection change is swallowed, so
                    // clicking them never reaches the selection listener and never toggles the
                    // ECD. A null value means no warning, so the row stays clickable.
                    Object valor = getValueAt(rowIndex, 7);
                    if (valor == null
                        || (valor.equals(MensagensSistema.MSG_MARCA_ECD.getMensagem()) || valor
                            .equals(MensagensSistema.MSG_EXCLUSAO_ECD.getMensagem()))) {
                        super.changeSelection(rowIndex, columnIndex, toggle, extend);
                    }
                }

                // Shading is applied only to rows that are not selected. A row is grey when its
                // warning blocks it, using the same test that changeSelection uses to lock it.
                public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                    Component c = super.prepareRenderer(renderer, row, column);

                    // Selected rows keep the renderer's selection background, which getTabela sets
                    // equal to the table background.
                    if (!isRowSelected(row)) {
                        Object valor = getValueAt(row, 7);
                        if (valor == null
                            || (valor.equals(MensagensSistema.MSG_MARCA_ECD.getMensagem()) || valor
                                .equals(MensagensSistema.MSG_EXCLUSAO_ECD.getMensagem()))) {
                            c.setBackground(getBackground());
                        } else {
                            c.setBackground(Color.LIGHT_GRAY);
                        }
                    }
                    return c;
                }

                // Tooltips show the full text of the cell under the mouse, which helps with long
                // warning messages in narrow columns.
                public String getToolTipText(MouseEvent e) {
                    Point p = e.getPoint();
                    int rowIndex = rowAtPoint(p);
                    int colIndex = columnAtPoint(p);
                    // Column 0 gets no tooltip. The other columns must hold Strings, or this cast
                    // fails.
                    return colIndex == 0 ? "" : (String) getValueAt(rowIndex, colIndex);
                }
            };
            // Reordering is disabled because the code reads columns 0 and 7 by view index. Moving
            // a column would make those indexes point at other data.
            tabela.getTableHeader().setReorderingAllowed(false);
            tabela.getTableHeader().setResizingAllowed(true);
            // Single selection suits the click-to-toggle listener, which acts only on
            // getSelectedRow.
            tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tabela.setFont(obterFonte());
            // The selection colour matches the background, so the brief selection made during a
            // click-to-toggle does not show.
            getTabela().setSelectionBackground(getTabela().getBackground());
        }
        return tabela;
    }

    protected JScrollPane getScrPeriodoCompleto(Component view) {
        if (scrPeriodoCompleto == null) {
            scrPeriodoCompleto = new JScrollPane();
            scrPeriodoCompleto.setBorder(BorderFactory
                .createLineBorder(new Color(218, 138, 54, 200), 1));
            scrPeriodoCompleto.setViewportView(view);
        }
        return scrPeriodoCompleto;
    }

    /**
     * Creates the read-only area on demand. This is why the first refresh can write to it even
     * though setarTableModel runs before the layout code that styles it.
     */
    protected JTextArea getPeriodoCompleto() {
        if (txtPeriodoCompleto == null) {
            txtPeriodoCompleto = new JTextArea();
            txtPeriodoCompleto.setEditable(false);
            txtPeriodoCompleto.setFont(obterFonte());
        }
        return txtPeriodoCompleto;
    }

    /**
     * Same lazy pattern as getScrPeriodoCompleto: the view is set only when the scroll pane is
     * first created.
     */
    protected JScrollPane getScrPeriodosJaRecuperados(Component view) {
        if (scrPeriodosJaRecuperados == null) {
            scrPeriodosJaRecuperados = new JScrollPane();
            scrPeriodosJaRecuperados.setBorder(BorderFactory.createLineBorder(new Color(218, 138,
                54, 200), 1));
            scrPeriodosJaRecuperados.setViewportView(view);
        }
        return scrPeriodosJaRecuperados;
    }

    /**
     * Read-only and created on demand, so a refresh can fill it before the layout code reaches it.
     */
    protected JTextArea getPeriodosJaRecuperados() {
        if (txtPeriodosJaRecuperados == null) {
            txtPeriodosJaRecuperados = new JTextArea();
            txtPeriodosJaRecuperados.setEditable(false);
            txtPeriodosJaRecuperados.setFont(obterFonte());
        }
        return txtPeriodosJaRecuperados;
    }

    /**
     * Rebuilds the table for the controller's current period from the given list. It filters by
     * the basic conditions, fills warnings, installs a new model and sorter, adds the click
     * listener, pre-selects ECDs already recovered, and refreshes the message areas and OK. It
     * runs during the first build and after every period change.
     */
    private void setarTableModel(List<Ecd> ecds) {

        // These local variables hide the fields of the same name, so this method does not update
        // the dates that btnOkClick later reads.
        Date dataIniPeriodo = controle.obterDataInicialPeriodo();
        Date dataFinPeriodo = controle.obterDataFinalPeriodo();

        // A new list each time, so the table shows only ECDs that pass the basic conditions for
        // this period. The dialog's full list is not changed.
        List<Ecd> ecdsModel = new ArrayList<Ecd>();

        // First filter: only ECDs that pass the basic conditions for the chosen period enter the
        // model. The rest never show in the table, even though they stay in the dialog's list.
        for (Ecd ecd : ecds) {
            boolean okCondicoesBasicas =
                controle.okCondicoesBasicas(dataIniPeriodo, dataFinPeriodo, ecd);
            if (okCondicoesBasicas) {
                ecdsModel.add(ecd);
            }
        }

        // Each warning depends on getEcdsSelecionadas(), which reads tableModelEcds. On this pass
        // that is still the previous model, or null on the first call, which yields an empty
        // selection.
        for (Ecd ecd : ecdsModel) {
            try {
                // Signature validation is requested (true) when the table is built and when files
                // are added. Toggles and the selection buttons pass false.
                preencherAvisoDesabilita(dataIniPeriodo, dataFinPeriodo, ecd, true);
            } catch (ExcecaoProcessoCanceladoOuFechado e) {
                // A failure is reported and the loop moves on, so one ECD that cannot be validated
                // does not stop the table from being built.
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            } catch (ExcecaoAcessoPersistencia e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        }

        // A new model and sorter are created on every call. The old ones are dropped, but flags
        // set on the shared Ecd objects carry over.
        TableModelEcd model = new TableModelEcd(ecdsModel);
        tableModelEcds = model;
        tableSorter = new TableSorter(tableModelEcds);
        getTabela().getTableHeader().setResizingAllowed(true);
        // setModel rebuilds the table's columns from the sorter. This is why the preferred widths
        // are set again after each model change.
        getTabela().setModel(tableSorter);
        tableSorter.setTableHeader(getTabela().getTableHeader());
        // Only columns 0, 1, 2, 4 and 6 get a preferred width. Column 6 is given the most room and
        // the others keep the default.
        getTabela().getColumnModel().getColumn(0).setPreferredWidth(90);
        getTabela().getColumnModel().getColumn(1).setPreferredWidth(90);
        getTabela().getColumnModel().getColumn(2).setPreferredWidth(90);
        getTabela().getColumnModel().getColumn(4).setPreferredWidth(90);
        getTabela().getColumnModel().getColumn(6).setPreferredWidth(330);

        // Selection is used as a click-to-toggle: each non-adjusting event flips the clicked ECD's
        // selected flag, then clears the selection, so clicking the same row again fires a fresh
        // event. A listener is added on every call, and the selection model belongs to the table,
        // not to the new model, so listeners pile up each time the period changes.
        getTabela().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            // Adjusting events during a mouse drag are ignored, so one click toggles only once.
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    // -1 means no row is selected. This is the case for the event that
                    // clearSelection fires, which only refreshes the display.
                    int linha = getTabela().getSelectedRow();
                    if (linha != -1) {
                        // getSelectedRow is a view index. modelIndex maps it through the sorter
                        // before the model row is read.
                        Ecd ecdSelecionada =
                            tableModelEcds.getRow(tableSorter.modelIndex(linha));

                        boolean selecionada = ecdSelecionada.isSelecionada();
                        ecdSelecionada.setSelecionada(!selecionada);
                        // The flag passed here is the value before the toggle. That is what lets
                        // preencheAviso tell an unmarked recovered ECD (exclusion) from a
                        // re-marked one.
                        preencheAviso(ecdSelecionada, selecionada);
                        // Writes the toggled flag into column 0 of the clicked view row, so the
                        // checkbox column matches the new state.
                        tabela.setValueAt(!selecionada, linha, 0);

                        Date dataIniPeriodo = controle.obterDataInicialPeriodo();
                        Date dataFinPeriodo = controle.obterDataFinalPeriodo();
                        try {
                            // After any toggle, the warnings of every ECD not yet recovered are
                            // recomputed. Disabling can depend on what else is selected, for
                            // example overlapping quarters.
                            for (Ecd ecd : tableModelEcds.getListaEcds()) {
                                // ECDs recovered earlier are skipped here because preencheAviso
                                // already set their exclusion or recovered mark.
                                if (!controle.ecdJaRecuperada(ecd)) {
                                    preencherAvisoDesabilita(
                                        dataIniPeriodo, dataFinPeriodo, ecd, false);
                                }
                            }
                        } catch (ExcecaoProcessoCanceladoOuFechado e) {
                            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                        } catch (ExcecaoAcessoPersistencia e) {
                            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                        }

                        tabela.repaint();
                        // Clearing the selection fires this listener again with linha == -1. That
                        // pass only refreshes the messages and the OK button.
                        tabela.clearSelection();
                        // Also recounts the selectable rows and may deselect any row whose warning
                        // now blocks it.
                        habilitarBotoesSelecaoEcd();
                    }

                    // Runs for both the toggle pass and the -1 pass, so the message areas and
                    // cached fields follow every change.
                    preenchePeriodoCompletoPeriodosJaRecuperados();

                    // Counts every selected ECD in the model, including rows that are not
                    // selectable.
                    List<Ecd> ecdsSelecionadas = getEcdsSelecionadas();
                    // OK is enabled only when the error area is empty and at least one ECD is
                    // selected. The same rule is repeated after every change that can alter either
                    // one.
                    if (txtPeriodoCompleto.getText().equals("") && ecdsSelecionadas.size() > 0) {
                        getPnlRodape().getBtnOk().setEnabled(true);
                    } else {
                        getPnlRodape().getBtnOk().setEnabled(false);
                    }
                }
            }
        });

        // ECDs recovered in an earlier run start out selected. The loop walks the view rows but
        // indexes ecdsModel, which matches the table model's row order only because
        // convertRowIndexToModel is applied.
        for (int i = 0; i < tabela.getRowCount(); i++) {
            try {
                // Pre-selection happens after the first warning pass. Those warnings were
                // therefore computed against the previous selection, not against these recovered
                // ECDs.
                if (controle.ecdJaRecuperada(ecdsModel.get(tabela.convertRowIndexToModel(i)))) {
                    ecdsModel.get(tabela.convertRowIndexToModel(i)).setSelecionada(true);
                }
            } catch (ExcecaoAcessoPersistencia e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        }

        // Fills the text areas and the cached dates and selection for the new model before OK is
        // evaluated.
        preenchePeriodoCompletoPeriodosJaRecuperados();

        List<Ecd> ecdsSelecionadas = getEcdsSelecionadas();
        if (txtPeriodoCompleto.getText().equals("") && ecdsSelecionadas.size() > 0) {
            getPnlRodape().getBtnOk().setEnabled(true);
        } else {
            getPnlRodape().getBtnOk().setEnabled(false);
        }
    }

    /**
     * Asks the controller why the ECD must be disabled, judging against the current period and the
     * ECDs selected at this moment. A non-null message becomes the row's warning. With no message,
     * the warning is cleared, or set to the recovered mark when the ECD was recovered before, and
     * such an ECD is forced selected.
     */
    private void preencherAvisoDesabilita(Date dataIniPeriodo, Date dataFinPeriodo, Ecd ecd,
        boolean validarAssinatura) throws ExcecaoProcessoCanceladoOuFechado,
        ExcecaoAcessoPersistencia {
        // The controller judges the ECD against the period and the ECDs selected right now. The
        // same ECD can get a different message as the selection changes.
        MensagensSistema msg =
            controle.validarDesabilitaEcd(dataIniPeriodo, dataFinPeriodo, ecd, getEcdsSelecionadas(), validarAssinatura);
        // A message always replaces any earlier warning. A null message leads to one of the two
        // cases below.
        if (msg != null) {
            ecd.setAvisoDesabilita(msg.getMensagem());
            // Only a quarter overlap deselects the ECD here; any other message leaves the selected
            // flag as it was.
            if (msg == MensagensSistema.MSG_SUPERPOSICAO_TRIMESTRES) {
                ecd.setSelecionada(false);
            }
        } else {
            // Without a message, a new ECD has its warning cleared, so its row becomes clickable
            // and is no longer grey.
            if (!controle.ecdJaRecuperada(ecd)) {
                ecd.setAvisoDesabilita(null);
            } else {
                ecd.setAvisoDesabilita(MensagensSistema.MSG_MARCA_ECD.getMensagem());
                ecd.setSelecionada(true);
            }
        }
    }

    /**
     * Recomputes both text areas from the current selection and caches the period dates and the
     * selected list in fields. btnOkClick reads those fields later, so this must have run after
     * the last change in the selection.
     */
    private void preenchePeriodoCompletoPeriodosJaRecuperados() {
        List<String> msg = null;

        // The period is re-read from the controller on each refresh, so the cached fields follow
        // period changes made in the combo.
        dataIniPeriodo = this.controle.obterDataInicialPeriodo();
        dataFinPeriodo = this.controle.obterDataFinalPeriodo();
        // Snapshot of the current model's selection. btnOkClick passes it to the Bloco E rule.
        ecdsSelecionadas = this.getEcdsSelecionadas();

        // The controller returns one message per problem with the bookkeeping's period coverage.
        // An empty list means the selection passes.
        msg =
            controle.validarPeriodoCompletoEcd(
                this.getEscrituracao(), dataIniPeriodo, dataFinPeriodo, ecdsSelecionadas);

        String msgPeriodoCompleto = "";
        // Messages are joined with a blank line between them and nothing after the last one. For
        // example, ["A","B"] gives "A\n\nB". An empty list gives "", and "" is what the OK button
        // checks for.
        for (int i = 0; i < msg.size(); i++) {
            // Worked example with three messages: i=0 adds "A\n\n", i=1 adds "B\n\n" and i=2 adds
            // "C" alone, because 2 equals size-1.
            msgPeriodoCompleto += msg.get(i);
            if (i != msg.size() - 1) {
                msgPeriodoCompleto += "\n\n";
            }
        }

        getPeriodoCompleto().setText(msgPeriodoCompleto);

        // During the first build, setarTableModel runs before this label exists, so the icon is
        // skipped until the next refresh.
        if (lblPeriodoCompleto != null) {
            if (msg.size() > 0) {
                // The error icon is loaded from the classpath on each refresh that finds messages.
                lblPeriodoCompleto.setIcon(new ImageIcon(this.getClass()
                    .getResource("/imagens/ico_erro.gif")));
            } else {
                lblPeriodoCompleto.setIcon(null);
            }
        }

        try {
            // Reuses msg for a second controller query about periods already recovered. The error
            // text above is already set.
            msg = controle.obterMensagensPeriodoJaRecuperados(ecdsSelecionadas);
            String msgPeriodosJaRecuperados = "";
            // Unlike the error area, every line here ends in "\n", including the last one.
            for (String inconsistencia : msg) {
                msgPeriodosJaRecuperados = msgPeriodosJaRecuperados + inconsistencia + "\n";
            }
            getPeriodosJaRecuperados().setText(msgPeriodosJaRecuperados);
        } catch (ExcecaoAcessoPersistencia e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Reads the selected flags from the model's own list. Before any model exists it returns an
     * empty list, never null.
     */
    private List<Ecd> getEcdsSelecionadas() {
        // A new list is returned on each call, so callers can keep or change it without affecting
        // the model.
        List<Ecd> ecdsSelecionadas = new ArrayList<Ecd>();

        if (tableModelEcds == null) {
            return ecdsSelecionadas;
        }

        // Reads the model's list, not the table rows. ECDs filtered out for this period never
        // count, even if they were selected under an earlier period.
        List<Ecd> ecds = tableModelEcds.getListaEcds();
        for (Ecd ecd : ecds) {
            if (ecd.isSelecionada()) {
                ecdsSelecionadas.add(ecd);
            }
        }
        return ecdsSelecionadas;
    }

    /**
     * Uses the open bookkeeping's dates. On a conversion error it returns whatever text was built
     * before the failure.
     */
    private String getaValorPeriodoEfdIrpj() {
        String periodo = "";
        try {
            // Called from the constructor before any component exists, so an open editor is needed
            // at construction time.
            periodo = UtilData.converteDateParaDataComBarras(getEscrituracao().getDataInicial()) + " a ";
            periodo += UtilData.converteDateParaDataComBarras(getEscrituracao().getDataFinal());
        } catch (ParseException e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
        return periodo;
    }

    /**
     * Looks up the open editor on each call, with no caching. The SCP check, the period label and
     * the Bloco E rule all read the bookkeeping through it.
     */
    private Escrituracao getEscrituracao() {
        return ControleFronteira.getSingleton().getEditorEscrituracaoAberto()
            .getEntidadeDeArquivoImportado();
    }

    /**
     * Recupera os dados contabeis do periodo da escrituração
     */
    protected void btnOkClick() {

        // Checks again even though OK is normally disabled in the same cases. This covers states
        // where the button's state and the text area differ.
        if (!isCamposPreenchidosCorretamente()) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
                MensagensSistema.MSG_SELECIONAR_ECD_VALIDAS_PERIODO.getMensagem());
            return;
        }

        // The confirmation is asked only when automatic filling is chosen. Without it, recovery
        // starts straight away.
        if (chkPreenchimentoAutomatico.isSelected()) {
            int sobrescrever =
                ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
                    MensagensSistema.MSG_SOBREPOSICAO_REPLICACAO_ECD.getMensagem());
            // Only the answer 0 goes on. Any other answer, including closing the confirmation,
            // leaves the dialog open without recovering.
            if (sobrescrever != 0) {
                return;
            }
        }

        // The checkbox is read again here, after the confirmation. Both controller setters must
        // run before iniciar, which starts the work.
        controle.setReplicarDados(chkPreenchimentoAutomatico.isSelected());
        // The controller gets a fresh selection list. The Bloco E rule below uses the list cached
        // at the last refresh, and the two match when the last change ended with a refresh.
        controle.setEcds(getEcdsSelecionadas());

        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
        IMostrarProgresso mostrarProgresso =
            new DialogProgresso(janelaPrincipal, "Recuperando Dados das ECDs");
        // Ties the controller to the progress dialog. Cancel and interruption during iniciar
        // arrive as the exceptions caught below.
        ControleProgresso controleProgresso = new ControleProgresso(this.controle, mostrarProgresso);

        try {
            controleProgresso.iniciar();

            // Both steps run only when the Bloco E rule returns false. Otherwise the user is only
            // warned. In either case replicarDados runs next.
            if (!controle.regraBlocoENaoGerado(
                this.getEscrituracao(), dataIniPeriodo, dataFinPeriodo, ecdsSelecionadas)) {
                // Both calls hand the controller to the helper with only a different caption.
                // Which work runs is chosen by the annotated method on the controller, not here.
                UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
                    "Gerando Bloco E...", controle);
                UtilAguardeSwing.executarMetodoComAnotacaoAguarde(
                    "Validando ECDs recuperadas...", controle);
            } else {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
                    this, MensagensSistema.MSG_BLOCO_E_NAO_GERADO.getMensagem());
            }

            this.controle.replicarDados();
        } catch (ExcecaoAcaoProgressiva e) {
            // Errors from the progressive action are reported, and control still falls through to
            // the close below.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        } catch (ExcecaoProcessoCanceladoOuFechado fechado) {
            // Não faz nada
        } catch (ExcecaoProcessoInterrompido e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }

        // Reached after success and after every handled exception, so the dialog always closes
        // once recovery starts.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Metodo para verificar se os campos foram preechidos corretamente
     */
    public boolean isCamposPreenchidosCorretamente() {
        // Any text in the error area blocks OK. An empty area alone is not enough, because at
        // least one ECD must also be selected.
        String periodoCompleto = txtPeriodoCompleto.getText();
        // Both a null text and an empty text pass this first check.
        if (periodoCompleto != null && !periodoCompleto.equals("")) {
            return false;
        }

        // É necessário que pelo menos uma ECD esteja selecionada
        if (getEcdsSelecionadas().size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * Handles Localizar: it reads each chosen file into an Ecd, skips duplicates and ECDs that
     * fail the basic conditions, adds the rest to the model, refreshes, and then reports all, none
     * or some added.
     */
    private final class ActionListenerBtnIncluirEcd implements ActionListener {
        public void actionPerformed(ActionEvent evt) {

            FileChooserSelecionarArquivo janelaSelecionarArquivo =
                new FileChooserSelecionarArquivo(TITULO_INCLUIR_ECD);
            FiltroExtensaoArquivo filtro =
                new FiltroExtensaoArquivo(".txt", "Escrituração Contábil (*.txt)");
            janelaSelecionarArquivo.setFileFilter(filtro);
            // Several files can be chosen. Each one is processed on its own inside the loop below.
            janelaSelecionarArquivo.setMultiSelectionEnabled(true);
            int opcao =
                janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma()
                    .getJanelaPrincipal());

            // Only an explicit cancel returns early. Other results, such as a chooser error, go on
            // with whatever getSelectedFiles returns.
            if (opcao == JFileChooser.CANCEL_OPTION) {
                return;
            }

            try {

                // Read after the chooser closes. If no file was chosen, qtdTotal is 0, which takes
                // the "all added" branch below.
                File[] arquivos = janelaSelecionarArquivo.getSelectedFiles();

                int qtdTotal = arquivos.length;
                int qtdIncluidas = 0;

                for (File arquivo : arquivos) {
                    // A null result skips the file without a message, but it still counts toward
                    // qtdTotal.
                    Ecd ecd = controle.obtemEcd(arquivo.getAbsolutePath());

                    if (ecd != null) {

                        // Duplicates are checked only against the current model, so an ECD hidden
                        // by this period's filter is not compared.
                        List<Ecd> ecdsJaExistentes = tableModelEcds.getListaEcds();
                        boolean jaExiste = false;

                        // Only rows with no warning, or with the recovered mark, count as
                        // duplicates. A file whose hash matches a disabled row is still added as a
                        // new row.
                        for (Ecd ecdJaExistente : ecdsJaExistentes) {

                            if ((ecdJaExistente.getAvisoDesabilita() == null || ecdJaExistente
                                .getAvisoDesabilita().equals(""))
                                || ecdJaExistente.getAvisoDesabilita().equals(
                                    MensagensSistema.MSG_MARCA_ECD.getMensagem())) {

                                // A null hash never matches, so such ECDs are never treated as
                                // duplicates.
                                if (ecd.getHashArquivoSemAssinatura() != null
                                    && ecd.getHashArquivoSemAssinatura().equals(
                                        ecdJaExistente.getHashArquivoSemAssinatura())) {
                                    jaExiste = true;
                                }
                            }
                        }

                        if (!jaExiste) {
                            // Applies the same basic-condition filter as setarTableModel, so an
                            // added ECD could also have come in through a rebuild.
                            Date dataIniPeriodo = controle.obterDataInicialPeriodo();
                            Date dataFinPeriodo = controle.obterDataFinalPeriodo();
                            boolean okCondicoesBasicas =
                                controle.okCondicoesBasicas(dataIniPeriodo, dataFinPeriodo, ecd);

                            if (okCondicoesBasicas) {
                                // qtdIncluidas counts only files that were added. Duplicates,
                                // unreadable files and files that fail the basic conditions all
                                // lower it against qtdTotal, which picks the all, none or partial
                                // message below.
                                qtdIncluidas++;

                                // The warning is set before the ECD is added, using the selection
                                // of ECDs already in the model.
                                preencherAvisoDesabilita(dataIniPeriodo, dataFinPeriodo, ecd, true);

                                // Appended to the model as a new row. The refresh below updates
                                // the buttons and OK for it.
                                tableModelEcds.incluirEcd(ecd);

                                // Also appended to the dialog's own list, so the ECD is offered
                                // again when setarTableModel rebuilds after a period change.
                                ecds.add(ecd);
                            }
                        }

                    }
                }

                // Recounts the selectable rows, including the new ones, and sets the selection
                // buttons.
                habilitarBotoesSelecaoEcd();

                preenchePeriodoCompletoPeriodosJaRecuperados();

                List<Ecd> ecdsSelecionadas = getEcdsSelecionadas();
                if (txtPeriodoCompleto.getText().equals("") && ecdsSelecionadas.size() > 0) {
                    getPnlRodape().getBtnOk().setEnabled(true);
                } else {
                    getPnlRodape().getBtnOk().setEnabled(false);
                }

                // Worked example: with 3 files, 3 added gives success, 0 added gives the error and
                // 2 added gives the partial warning. The last two insert the basic-conditions hint
                // into their text.
                if (qtdIncluidas == qtdTotal) {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
                        MensagensSistema.MSG_INCLUIR_ECD_TODAS_OK.getMensagem());
                } else if (qtdIncluidas == 0) {
                    // The base message is a format string, and the basic-conditions text is placed
                    // into it by String.format.
                    String msg =
                        String.format(
                            MensagensSistema.MSG_INCLUIR_ECD_NENHUMA_OK.getMensagem(),
                            MensagensSistema.MSG_INCLUIR_ECD_VERIFIQUE_CONDICOES_BASICAS
                                .getMensagem());
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(msg);

                } else {
                    String msg =
                        String.format(
                            MensagensSistema.MSG_INCLUIR_ECD_ALGUMAS_OK.getMensagem(),
                            MensagensSistema.MSG_INCLUIR_ECD_VERIFIQUE_CONDICOES_BASICAS
                                .getMensagem());
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(msg);

                }

            } catch (FileNotFoundException e) {
                // Any of these exceptions stops the remaining files. ECDs already added stay in
                // the model, but the refresh and the summary message are skipped.
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            } catch (ExcecaoLeitorEscrituracao e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            } catch (ExcecaoProcessoCanceladoOuFechado e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            } catch (ExcecaoAcessoPersistencia e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }

        }
    }

    /**
     * Counts only rows with no disabling message, and as a side effect deselects every row that
     * now has one. "All" is disabled once every selectable row is selected. "None" is disabled
     * when none is selected. All three buttons are disabled when nothing is selectable.
     */
    private void habilitarBotoesSelecaoEcd() {
        // Both counts include only rows that are selectable right now. For example, with 3
        // selectable rows and 3 selected, All is disabled and None and Invert stay enabled. With 0
        // selected, None is disabled.
        int qtdEcdsSelecionaveis = 0;
        int qtdEcdsSelecionadas = 0;

        // This reads tabela and tableModelEcds, so it must run after setarTableModel has installed
        // a model.
        for (int i = 0; i < tabela.getRowCount(); i++) {
            Ecd ecd = tableModelEcds.getRow(tabela.convertRowIndexToModel(i));

            // The dates are read again from the controller for each row. They do not change inside
            // the loop.
            Date dataIniPeriodo = controle.obterDataInicialPeriodo();
            Date dataFinPeriodo = controle.obterDataFinalPeriodo();

            // Signature validation is off here, and the check can deselect a row as a side effect,
            // which later rows then see.
            if (isEcdSelecionavel(ecd, dataIniPeriodo, dataFinPeriodo, false)) {
                qtdEcdsSelecionaveis++;

                if (ecd.isSelecionada()) {
                    qtdEcdsSelecionadas++;
                }
            }
        }

        if (qtdEcdsSelecionaveis == 0) {
            btnSelecionarTodasEcds.setEnabled(false);
            btnSelecionarNenhumaEcd.setEnabled(false);
            btnSelecionarInverterEcds.setEnabled(false);
        } else {
            btnSelecionarInverterEcds.setEnabled(true);
            btnSelecionarNenhumaEcd.setEnabled(true);
            btnSelecionarTodasEcds.setEnabled(true);

            if (qtdEcdsSelecionadas == 0) {
                btnSelecionarNenhumaEcd.setEnabled(false);
            }

            if (qtdEcdsSelecionadas == qtdEcdsSelecionaveis) {
                btnSelecionarTodasEcds.setEnabled(false);
            }
        }

        // Refreshes the message areas and the cached fields before the OK decision below uses the
        // error text.
        preenchePeriodoCompletoPeriodosJaRecuperados();

        // This counts only selectable rows, unlike the OK rule elsewhere, which counts every
        // selected ECD.
        if (txtPeriodoCompleto.getText().equals("") && qtdEcdsSelecionadas > 0) {
            getPnlRodape().getBtnOk().setEnabled(true);
        } else {
            getPnlRodape().getBtnOk().setEnabled(false);
        }

    }

    /**
     * Returns false when validation throws. The exception is reported, and the row is treated as
     * not selectable.
     */
    private boolean isEcdSelecionavel(
        Ecd ecd, Date dataIniPeriodo, Date dataFinPeriodo, boolean validarAssinatura) {
        // Starts false, so any exception leaves the ECD not selectable.
        boolean selecionavel = false;

        MensagensSistema msg;
        try {
            msg =
                controle.validarDesabilitaEcd(
                    dataIniPeriodo, dataFinPeriodo, ecd, getEcdsSelecionadas(), validarAssinatura);
            if (msg != null) {
                ecd.setAvisoDesabilita(msg.getMensagem());
                // A blocking message both marks the row and clears its selected flag, so blocked
                // rows never count as selected afterwards.
                ecd.setSelecionada(false);
            }
            selecionavel = (msg == null);
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        } catch (ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }

        return selecionavel;
    }

    /**
     * Rebuilds the table when the user picks a different period in the combo.
     */
    private final class ActionListenerCmbPeriodoARecuperar implements ActionListener {
        public void actionPerformed(ActionEvent evt) {

            // The combo items are the period strings, so this cast matches the items it was built
            // with.
            String novoPeriodo = (String) cmbPeriodoARecuperar.getSelectedItem();

            // Rebuilds the table only when the period really changed. Selecting the current item
            // again does nothing.
            if (!periodoSelecionado.equals(novoPeriodo)) {
                periodoSelecionado = novoPeriodo;

                // The controller must know the new period before setarTableModel reads the period
                // dates from it.
                controle.setPeriodoSelecionado(periodoSelecionado);

                // Rebuilds from the dialog's full list, not the current model, so ECDs hidden
                // under the previous period can appear again. Flags and warnings on the Ecd
                // objects carry over.
                setarTableModel(ecds);
            }
        }
    }

    /**
     * Selects every selectable row that is not yet selected. Each row is judged against the
     * selection built up by the earlier rows in the same loop.
     */
    private final class ActionListenerBtnSelecionarTodasEcds implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            for (int i = 0; i < tabela.getRowCount(); i++) {
                Ecd ecd = tableModelEcds.getRow(tabela.convertRowIndexToModel(i));

                Date dataIniPeriodo = controle.obterDataInicialPeriodo();
                Date dataFinPeriodo = controle.obterDataFinalPeriodo();

                // getEcdsSelecionadas changes as this loop selects rows, so a later row can be
                // blocked by one selected just before it.
                if (isEcdSelecionavel(ecd, dataIniPeriodo, dataFinPeriodo, false)
                    && !ecd.isSelecionada()) {
                    // The old flag is kept for preencheAviso. Here it is always false, because of
                    // the guard above.
                    boolean selecionada = ecd.isSelecionada();
                    ecd.setSelecionada(true);

                    preencheAviso(ecd, selecionada);
                }
            }
            // The flags live on the Ecd objects, so a repaint is needed to show them. The refresh
            // after it recomputes the buttons and OK.
            tabela.repaint();
            habilitarBotoesSelecaoEcd();
        }
    }

    /**
     * Clears the selection of every selectable row that is selected. Recovered ECDs get the
     * exclusion mark through preencheAviso.
     */
    private final class ActionListenerBtnSelecionarNenhuamEcd implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            for (int i = 0; i < tabela.getRowCount(); i++) {
                Ecd ecd = tableModelEcds.getRow(tabela.convertRowIndexToModel(i));

                Date dataIniPeriodo = controle.obterDataInicialPeriodo();
                Date dataFinPeriodo = controle.obterDataFinalPeriodo();

                // Rows that are not selectable are skipped, and isEcdSelecionavel has already
                // deselected them.
                if (isEcdSelecionavel(ecd, dataIniPeriodo, dataFinPeriodo, false)
                    && ecd.isSelecionada()) {
                    boolean selecionada = ecd.isSelecionada();
                    ecd.setSelecionada(false);
                    preencheAviso(ecd, selecionada);
                }
            }
            tabela.repaint();
            habilitarBotoesSelecaoEcd();
        }
    }

    /**
     * Flips every selectable row. Each row is judged against the selection as changed by the rows
     * before it.
     */
    private final class ActionListenerBtnSelecionarInverterEcds implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            for (int i = 0; i < tabela.getRowCount(); i++) {
                Ecd ecd = tableModelEcds.getRow(tabela.convertRowIndexToModel(i));

                Date dataIniPeriodo = controle.obterDataInicialPeriodo();
                Date dataFinPeriodo = controle.obterDataFinalPeriodo();

                // Only rows without a blocking message are flipped. Blocked rows keep the flag
                // that isEcdSelecionavel left on them.
                if (isEcdSelecionavel(ecd, dataIniPeriodo, dataFinPeriodo, false)) {
                    boolean selecionada = ecd.isSelecionada();

                    if (ecd.isSelecionada()) {
                        ecd.setSelecionada(false);
                    } else {
                        ecd.setSelecionada(true);
                    }

                    // Passes the state before the flip, so a recovered ECD that was selected gets
                    // the exclusion mark, and one that was not selected gets the recovered mark.
                    preencheAviso(ecd, selecionada);
                }
            }
            tabela.repaint();
            habilitarBotoesSelecaoEcd();
        }
    }

    /**
     * Only ECDs recovered before get a message here: the exclusion message when the ECD was
     * selected before this change, and the recovered mark when it was just selected again. Other
     * ECDs are left untouched.
     */
    private void preencheAviso(Ecd ecdSelecionada, boolean selecionada) {
        // A lookup failure is reported and the warning is left unchanged.
        try {
            if (controle.ecdJaRecuperada(ecdSelecionada)) {

                // true means the ECD was selected before this change, so this branch runs when a
                // recovered ECD is being deselected.
                if (selecionada) {
                    ecdSelecionada.setAvisoDesabilita(MensagensSistema.MSG_EXCLUSAO_ECD
                        .getMensagem());
                } else {
                    ecdSelecionada.setAvisoDesabilita(MensagensSistema.MSG_MARCA_ECD.getMensagem());
                }
            }
        } catch (ExcecaoAcessoPersistencia e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }
}
