/*
 * Builds a Swing panel where the user types a word, runs an account search and picks one analytic
 * account from a results table. The button and the constructor both go through btnPesquisarClick,
 * which opens a wait dialog tagged "pesquisaConta". That tag matches the @Aguarde annotation on
 * pesquisarConta, which fetches the matching accounts and hands them to the table model. The table
 * model and its JTable are created lazily while initialize lays out the panel. So initialize must
 * run before any search, and callers read the chosen row back through getContaSelecionada.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.pesquisa.conta;

import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.ContaREGI050;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class PainelPesquisarConta extends JPanel {

    private static final long serialVersionUID = 1L;

    public static final String MENSAGEM_CAMPO_NAO_PREENCHIDO = "Este campo deve ser preenchido";

    // Declaração de variaveis
    private JLabel lblConta = null;

    private JTextField txtConta = null;

    private JButton btnPesquisarConta = null;

    private JPanel pnlConta = null;

    private JPanel pnlResultadoConsulta = null;

    private JScrollPane scrPaneTabelaResultado = null;

    private JTable tblResultado = null;

    /**
     * Created only inside getTblResultado, so it stays null until initialize has built the results
     * panel; both the search and the empty-result check dereference it.
     */
    private TableModelResultadoConta tableModelResultadoConta = null;

    /**
     * Source of the account data; only pesquisarConta uses it.
     */
    private IControleGerarRelatorios controleGerarRelatorios;

    /**
     * Construtor
     *
     * @param controleGerarRelatorios
     *            Controle de geração de relatórios
     * @param conta
     *            Texto a pesquisar ao abrir o painel (opcional)
     */
    public PainelPesquisarConta(final IControleGerarRelatorios controleGerarRelatorios, final String conta) {

        super();

        this.controleGerarRelatorios = controleGerarRelatorios;

        // Must come before the initial search below, because the search reads the table model and
        // the text field that initialize creates.
        initialize();

        // A null or empty initial text opens the panel with an empty table and no search or
        // warning.
        if (conta != null && conta.length() > 0) {
            getTxtConta().setText(conta);
            btnPesquisarClick();
        }

    }

    /**
     * Método para inicialização de componentes visuais
     */
    private void initialize() {
        // The results panel sits in row 1 with weighty 1, so it takes all extra vertical space.
        // The search bar in row 0 has weighty 0 and keeps its height.
        GridBagConstraints constraintsPnlResultadoConta = new GridBagConstraints();
        constraintsPnlResultadoConta.gridx = 0;
        constraintsPnlResultadoConta.fill = GridBagConstraints.BOTH;
        constraintsPnlResultadoConta.weightx = 1;
        constraintsPnlResultadoConta.weighty = 1;
        constraintsPnlResultadoConta.insets = new Insets(5, 5, 5, 5);
        constraintsPnlResultadoConta.gridy = 1;

        GridBagConstraints constraintsPnlConta = new GridBagConstraints();
        constraintsPnlConta.gridx = 0;
        constraintsPnlConta.fill = GridBagConstraints.BOTH;
        constraintsPnlConta.weightx = 1;
        constraintsPnlConta.weighty = 0;
        constraintsPnlConta.gridwidth = 1;
        constraintsPnlConta.insets = new Insets(5, 5, 5, 5);
        constraintsPnlConta.gridheight = 1;
        constraintsPnlConta.gridy = 0;

        // The label is created here, before getPnlConta runs at the add call below, because
        // getPnlConta adds lblConta directly; if the order were reversed it would add null.
        lblConta = new JLabel();
        lblConta.setText("Conta:");
        lblConta.setFont(new Font("Tahoma", Font.BOLD, 11));

        setLayout(new GridBagLayout());
        setSize(new Dimension(527, 204));
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        add(getPnlConta(), constraintsPnlConta);
        add(getPnlResultadoConsulta(), constraintsPnlResultadoConta);

    }

    /**
     * Retorna um campo de texto
     *
     * @return JTextField campo de texto
     */
    public JTextField getTxtConta() {
        // Created on first call, so the constructor's setText and the layout code share one field.
        if (txtConta == null) {
            txtConta = new JTextField();
            txtConta.setPreferredSize(new Dimension(70, 19));
            txtConta.setName("JEditAlfa_conta");
        }
        return txtConta;
    }

    /**
     * Retorna um botão de clique
     *
     * @return btnPesquisarConta Botão de Clique
     */
    private JButton getBtnPesquisarConta() {
        if (btnPesquisarConta == null) {
            btnPesquisarConta = new JButton();
            btnPesquisarConta.setText("Pesquisar");
            btnPesquisarConta.setPreferredSize(new Dimension(95, 30));
            btnPesquisarConta.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnPesquisarClick();
                }
            });
        }
        return btnPesquisarConta;
    }

    /**
     * Runs the search under a wait dialog, then warns when nothing matched. Any failure reported
     * as ExcecaoProcessoInterrompido is passed to the front-end exception handler.
     */
    private void btnPesquisarClick() {
        try {
            final DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD
                    .getPlataforma().getJanelaPrincipal(), "pesquisaConta", "", this);
            janelaAguarde.iniciar();

            // Checked after iniciar returns and the model has been refreshed. If "caixa" was typed
            // and no account matched, the warning shows the message format with "caixa" filled in.
            if (tableModelResultadoConta.listaContas.size() == 0) {
                ExibirMensagem
                        .obterUnicaInstancia()
                        .exibirMensagemAviso(
                                String.format(MensagensSistema.MSG_NAO_HA_CONTA_COM_PALAVRA_INDICADA.getMensagem(), txtConta
                                        .getText()));
            }
        } catch (final ExcecaoProcessoInterrompido e) {
            // Running out of memory gets its own user-facing message, wrapped together with the
            // original exception. Any other cause is handled as it is.
            if (e.getCause() instanceof OutOfMemoryError) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(
                        new Excecao(MensagensSistema.MSG_PESQUISAR_CONTA_MEMORIA_INSUFICIENTE.getMensagem(), e));
            } else {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e.getCause());
            }
        }

    }

    /**
     * Pesquisa a conta descrita no campo texto
     */
    @Aguarde(identificador = "pesquisaConta", tituloJanela = "Aguarde", tituloAcao = "Pesquisando Conta...")
    public void pesquisarConta() throws ExcecaoBanco {
        // The search text is passed unchanged from the field, including an empty string when the
        // user searched with nothing typed.
        List<ContaREGI050> listaConta = controleGerarRelatorios.getDMBalanceteDiario()
                .obterContasAnaliticasQueContemPalavra(txtConta.getText());
        // Replacing the model's list fires a data-changed event, so the table redraws with the new
        // rows and any old selection is cleared.
        tableModelResultadoConta.setListaContas(listaConta);

    }

    /**
     * Retorna o painel da conta
     *
     * @return JPanel painel para a inclusao da conta
     */
    private JPanel getPnlConta() {
        if (pnlConta == null) {
            // Search bar grid: label in column 0, text field in column 1 with weightx 1 so it
            // absorbs extra width, and button in column 2 at its preferred size.
            final GridBagConstraints constraintsBtnPesquisarConta = new GridBagConstraints();
            constraintsBtnPesquisarConta.fill = GridBagConstraints.NONE;
            constraintsBtnPesquisarConta.gridx = 2;
            constraintsBtnPesquisarConta.gridy = 0;
            constraintsBtnPesquisarConta.insets = new Insets(5, 5, 5, 5);

            final GridBagConstraints constraintsTxtConta = new GridBagConstraints();
            constraintsTxtConta.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtConta.gridwidth = 1;
            constraintsTxtConta.gridx = 1;
            constraintsTxtConta.gridy = 0;
            constraintsTxtConta.weightx = 1.0;
            constraintsTxtConta.ipadx = 0;
            constraintsTxtConta.insets = new Insets(5, 5, 5, 5);

            final GridBagConstraints constraintsLblConta = new GridBagConstraints();
            constraintsLblConta.anchor = GridBagConstraints.WEST;
            constraintsLblConta.gridx = 0;
            constraintsLblConta.gridy = 0;
            constraintsLblConta.insets = new Insets(5, 5, 5, 5);

            pnlConta = new JPanel();
            pnlConta.setLayout(new GridBagLayout());
            pnlConta.setPreferredSize(new Dimension(500, 40));
            pnlConta.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

            pnlConta.add(lblConta, constraintsLblConta);
            pnlConta.add(getTxtConta(), constraintsTxtConta);
            pnlConta.add(getBtnPesquisarConta(), constraintsBtnPesquisarConta);

        }
        return pnlConta;
    }

    /**
     * Retorna o painel de resultado da consulta
     *
     * @return JPanel painel de resultado da consulta
     */
    private JPanel getPnlResultadoConsulta() {

        if (pnlResultadoConsulta == null) {

            // The scroll pane fills the whole results panel in both directions, so the table grows
            // with the window.
            final GridBagConstraints constraintsScrPaneTabelaResultado = new GridBagConstraints();

            constraintsScrPaneTabelaResultado.fill = GridBagConstraints.BOTH;
            constraintsScrPaneTabelaResultado.gridy = 0;
            constraintsScrPaneTabelaResultado.weightx = 1.0;
            constraintsScrPaneTabelaResultado.weighty = 1.0;
            constraintsScrPaneTabelaResultado.insets = new Insets(5, 5, 5, 5);

            constraintsScrPaneTabelaResultado.gridx = 0;

            pnlResultadoConsulta = new JPanel();
            pnlResultadoConsulta.setLayout(new GridBagLayout());
            pnlResultadoConsulta.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
            pnlResultadoConsulta.add(getScrPaneTabelaResultado(), constraintsScrPaneTabelaResultado);
        }
        return pnlResultadoConsulta;
    }

    /**
     * Retorna o scroll de resultado da consulta
     *
     * @return JscrollPaneTabela de resultado da consulta
     */
    private JScrollPane getScrPaneTabelaResultado() {
        if (scrPaneTabelaResultado == null) {
            scrPaneTabelaResultado = new JScrollPane();
            scrPaneTabelaResultado.setViewportView(getTblResultado());
        }
        return scrPaneTabelaResultado;
    }

    /**
     * Retorna a tabela de resultados de consulta da conta
     *
     * @return JTable tabela de resultados de consulta
     */
    public JTable getTblResultado() {
        if (tblResultado == null) {
            // The model is built here and not in the constructor. Every method that uses it relies
            // on this getter having run during initialize.
            tableModelResultadoConta = new TableModelResultadoConta();

            tblResultado = new JTable(tableModelResultadoConta);
            tblResultado.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            tblResultado.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(final FocusEvent e) {
                    // When focus arrives by keyboard on a filled table with no selection, the
                    // first row is selected. getContaSelecionada then returns that account without
                    // a click.
                    if ((tblResultado.getRowCount() > 0) && (tblResultado.getSelectedRow() == -1)) {
                        tblResultado.setRowSelectionInterval(0, 0);
                    }
                }
            });

            // Restaura Tab e Shift+Tab para moverem o foco para fora
            // da tabela em vez de percorrerem suas células
            tblResultado.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, KeyboardFocusManager
                    .getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
            // Same as the forward keys: Shift+Tab leaves the table for the previous component.
            tblResultado.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, KeyboardFocusManager
                    .getCurrentKeyboardFocusManager().getDefaultFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));

        }
        return tblResultado;
    }

    /**
     * Retorna a conta selecionada no resultado da consulta
     *
     * @return Conta conta selecionada
     */
    public ContaREGI050 getContaSelecionada() {

        // Returns null when no row is selected, including when the table is empty. The table has
        // no sorter, so the view row index is used directly as the list index.
        if (tblResultado.getSelectedRow() > -1) {
            return tableModelResultadoConta.getContaNaLinha(tblResultado.getSelectedRow());
        } else {
            return null;
        }
    }

}
