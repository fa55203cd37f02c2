/*
 * Builds a Swing panel where the user picks an account, then a month and a range of days within
 * the imported bookkeeping file's year, before a report is shown. An account can only be chosen
 * through the search dialog behind the magnifier button. Once chosen, the months that have data
 * for it fill the month combo and its description is shown. Focus-loss handlers on the code field
 * and on the search button repeat that loading when focus moves into the period area, and the
 * contaPesquisarAlterada flag limits it to once per change. Validators on the day fields check
 * that each day forms a real date inside the file's period and that the end day is not before the
 * start day. They run only while isCamposPreenchidosCorretamente switches validation on. The
 * Visualizar button gets no listener here and is exposed through its getter.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.util.DocumentNumerosMes;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.util.Meses;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.v1.paineis.pesquisa.conta.DialogPesquisarConta;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilDataInfra;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.planodecontas.entidades.ContaREGI050;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import serpro.ppgd.gui.editors.PPGDTextField;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class PainelConsultaContaPeriodoMensal extends JPanel {
    private static final long serialVersionUID = -4097144828976917125L;

    /**
     * Message shown by each of the three not-null validators attached to the code and day fields.
     */
    public static final String MENSAGEM_CAMPO_NAO_PREENCHIDO = "Este campo deve ser preenchido";

    /**
     * Source of the imported file's start and end dates, the per-account month list and the report
     * parameters; every date check and month load goes through it.
     */
    private IControleGerarRelatorios controleGerarRelatorios;

    private JLabel lblConta = null;
    private JEditAlfa txtConta = null;
    private JLabel lblMes = null;
    private JButton btnPesquisarConta = null;
    private JLabel lblDescricaoConta = null;
    private JComboBox comboMes = null;
    private JLabel lblAno = null;
    private JLabel lblDiaInicio = null;
    private JLabel lblDiaFim = null;
    private JTextField txtAno = null;
    private JTextField txtDescricaoConta = null;
    private JButton btnVisualizar = null;
    private JPanel pnlConta = null;
    private JPanel pnlPeriodo = null;
    private JEditAlfa txtDiaInicio = null;
    private JEditAlfa txtDiaFim = null;

    /**
     * Holds whichever not-null validator was created last. The getters of the code field and each
     * day field each replace it with a new instance, and each field keeps its own instance through
     * addValidador.
     */
    private ValidadorNaoNulo validadorNaoNulo = null;

    /**
     * True when the account has changed since months were last loaded. Key presses and a search
     * selection set it, a successful or attempted load clears it, and the focus handler reloads
     * only while it is true.
     */
    private boolean contaPesquisarAlterada = true;
    /**
     * Assigned in the shown code only from the search dialog's selection. Null means no account
     * was chosen, which contaExiste reports and which stops any month loading.
     */
    private ContaREGI050 conta; //É procurada;

    public PainelConsultaContaPeriodoMensal(IControleGerarRelatorios controleGerarRelatorios) {
        super();
        // Stored before initialize runs because building the year field already reads the imported
        // file's initial date through this controller.
        this.controleGerarRelatorios = controleGerarRelatorios;
        initialize();
    }

    /**
     * True once the search dialog has returned an account. Typing a code by hand does not set it.
     */
    public boolean contaExiste() {
        return conta != null;
    }

    /**
     * The labels are created first because getPnlConta and getPnlPeriodo add those label fields
     * directly. Building the two panels also creates every field that limparCampos and the
     * validators later dereference without null checks.
     */
    private void initialize() {
    	java.awt.GridBagConstraints constraintsPnlPeriodo = new GridBagConstraints();
    	java.awt.GridBagConstraints constraintsPnlConta = new GridBagConstraints();
    	java.awt.GridBagConstraints constraintsBtnVisualizar = new GridBagConstraints();

    	lblDiaFim = new JLabel();
        lblDiaInicio = new JLabel();
        lblAno = new JLabel();
        lblDescricaoConta = new JLabel();
        lblMes = new JLabel();
        lblConta = new JLabel();

        // The period panel sits in row 0 to the right of the account panel and takes no extra
        // width, while the account panel's weightx of 1.0 gives it all extra horizontal space.
        constraintsPnlPeriodo.fill = java.awt.GridBagConstraints.BOTH;
        constraintsPnlPeriodo.gridy = 0;
        constraintsPnlPeriodo.weightx = 0.0;
        constraintsPnlPeriodo.gridwidth = 1;
        constraintsPnlPeriodo.insets = new java.awt.Insets(5,5,5,5);
        constraintsPnlPeriodo.gridx = 1;
        constraintsPnlConta.gridx = 0;
        constraintsPnlConta.fill = java.awt.GridBagConstraints.BOTH;
        constraintsPnlConta.weightx = 1.0;
        constraintsPnlConta.weighty = 0.0D;
        constraintsPnlConta.gridwidth = 1;
        constraintsPnlConta.insets = new java.awt.Insets(5,5,5,5);
        constraintsPnlConta.gridheight = 1;
        constraintsPnlConta.gridy = 0;
        // The Visualizar button sits in row 2 and spans both columns, so it is centred under the
        // two panels.
        constraintsBtnVisualizar.gridx = 0;
        constraintsBtnVisualizar.gridwidth = 2;
        constraintsBtnVisualizar.insets = new java.awt.Insets(10,10,10,10);
        constraintsBtnVisualizar.gridy = 2;
        lblDiaFim.setText("Dia de Fim:");
        lblDiaFim.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lblDiaInicio.setText("Dia de Início:");
        lblDiaInicio.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lblAno.setText("Ano:");
        lblAno.setPreferredSize(new java.awt.Dimension(25, 14));
        lblAno.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lblDescricaoConta.setText("Descrição:");
        lblDescricaoConta.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lblMes.setText("Mês:");
        lblMes.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lblConta.setText("Código:");
        lblConta.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        this.setLayout(new GridBagLayout());
        this.setSize(new java.awt.Dimension(638,160));
        this.setBorder(javax.swing.BorderFactory.createEtchedBorder(1));
        // The add order does not decide placement; GridBagLayout places each child by its own
        // constraints.
        this.add(getPnlPeriodo(), constraintsPnlPeriodo);
        this.add(getBtnVisualizar(), constraintsBtnVisualizar);
        this.add(getPnlConta(), constraintsPnlConta);
    }

    /**
     * This method initializes txtConta
     *
     * @return JEditAlfa
     */
    public JEditAlfa getTxtConta() {
        // Created once, on the first call. Later calls return the same editor with its listeners
        // and validators already attached.
        if (txtConta == null) {
            txtConta = new JEditAlfa(new Alfa("Conta"), 255);
            txtConta.setPreferredSize(new java.awt.Dimension(70,19));
            txtConta.setName("JEditAlfa_conta");
            // Listens on both the JEditAlfa wrapper and its inner editor, so focus leaving either
            // one runs the reload check. The handler itself decides from the focus destination
            // whether anything happens.
            txtConta.addFocusListener(new FocusAdapter(){
                @Override
                public void focusLost(FocusEvent e) {
                    atualizarCamposAposContaInformada(e);
                }
            });

            txtConta.getComponenteEditor().addFocusListener(new FocusAdapter() {

                @Override
                public void focusLost(FocusEvent e) {
                    atualizarCamposAposContaInformada(e);
                }
            });

            // Any key press in the code editor clears the description, the days and the months and
            // marks the account as changed, so stale months never sit beside an edited code. The
            // conta field itself keeps its previous value.
            txtConta.getComponenteEditor().addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					limparCampos();
					contaPesquisarAlterada = true;

				}
			});

            // Makes the code mandatory, with the shared message, once validation is switched on.
            this.validadorNaoNulo = new ValidadorNaoNulo((byte)3);
            this.validadorNaoNulo.setMensagemValidacao(MENSAGEM_CAMPO_NAO_PREENCHIDO);
            txtConta.getInformacao().addValidador(this.validadorNaoNulo);

            // Removes every mouse listener the message button came with and installs the one from
            // obterMensagemErroBotaoDica. As a result, a click on it shows the current validation
            // message, empties the field and refocuses it.
            MouseListener[] action = txtConta.getButtonMensagem().getMouseListeners();
            for(int i = 0 ; i < action.length ; i++){
            	MouseListener actionListener =  action[i];
            	txtConta.getButtonMensagem().removeMouseListener(actionListener);
            }
            txtConta.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtConta));
            // Validation stays off while the user edits. isCamposPreenchidosCorretamente turns it
            // on only for its check.
            txtConta.setValidar(false);
        }
        return txtConta;
    }

    /**
     * This method initializes btnPesquisarConta
     *
     * @return JButton
     */
    private JButton getBtnPesquisarConta() {
        if (btnPesquisarConta == null) {
            btnPesquisarConta = new JButton();
            btnPesquisarConta.setText("");
            btnPesquisarConta.setPreferredSize(new java.awt.Dimension(30,21));
            btnPesquisarConta.setIcon(new ImageIcon(getClass().getResource("/imagens/icones/geral/lupa2.gif")));
            // The search button runs the same focus-loss check as the code field, covering a user
            // who tabs from the button straight into the period area after a search.
            btnPesquisarConta.addFocusListener(new FocusAdapter() {
                @Override
                public void focusLost(FocusEvent e) {
                    atualizarCamposAposContaInformada(e);
                }
            });
            // A click opens the account search; see btnPesquisarContaClick for what a selection or
            // a cancel does.
            btnPesquisarConta.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    btnPesquisarContaClick();
                }
            });
        }
        return btnPesquisarConta;
    }

    /**
     * This method initializes comboMes
     *
     * @return JComboBox
     */
    public JComboBox getComboMes() {
        // Starts empty and holds month descriptions only after an account's months are loaded. An
        // empty combo makes isCamposPreenchidosCorretamente fail.
        if (comboMes == null) {
            comboMes = new JComboBox();
            comboMes.setPreferredSize(new java.awt.Dimension(130,19));
         }
        return comboMes;
    }

    /**
     * This method initializes txtAno
     *
     * @return JTextField
     */
    public JTextField getTxtAno() {
        if (txtAno == null) {
            txtAno = new JTextField();
            txtAno.setEnabled(false);
            txtAno.setPreferredSize(new java.awt.Dimension(70,19));
            // Shows only the year, taken as the text from index 6 onward of the formatted initial
            // date of the imported file. For a date formatted like 31/12/2019, that leaves 2019.
            // The field is disabled, so the year cannot be edited.
            txtAno.setText(Formatador.dateParaString(controleGerarRelatorios.getEntidadeDeArquivoImportado().getDataInicial()).substring(6));
        }
        return txtAno;
    }

    /**
     * This method initializes txtDescricaoConta
     *
     * @return JTextField
     */
    public JTextField getTxtDescricaoConta() {
        // Read-only; filled with the account's CTA value after its months load, and emptied by
        // limparCampos.
        if (txtDescricaoConta == null) {
            txtDescricaoConta = new JTextField();
            txtDescricaoConta.setEnabled(false);
        }
        return txtDescricaoConta;
    }

    /**
     * This method initializes btnVisualizar
     *
     * @return JButton
     */
    public JButton getBtnVisualizar() {
        // No action is attached here; callers reach the button through this getter.
        if (btnVisualizar == null) {
            btnVisualizar = new JButton();
            btnVisualizar.setText("Visualizar");
        }
        return btnVisualizar;
    }

    /**
     * This method initializes txtDiaInicio
     *
     * @return JEditAlfa
     */
    public JEditAlfa getTxtDiaInicio() {
        // Two-character field for the first day of the range within the selected month.
        if (txtDiaInicio == null) {
            txtDiaInicio = new JEditAlfa(new Alfa("Dia Início"), 2);
            txtDiaInicio.setPreferredSize(new java.awt.Dimension(30,20));

            this.validadorNaoNulo = new ValidadorNaoNulo((byte)3);
            this.validadorNaoNulo.setMensagemValidacao(MENSAGEM_CAMPO_NAO_PREENCHIDO);
            // Attaches three checks to the start day: not empty, a real calendar date, and a date
            // inside the file's period. The last two read this field's editor text directly.
            txtDiaInicio.getInformacao().addValidador(this.validadorNaoNulo);
            txtDiaInicio.getInformacao().addValidador(new ValidadorDiaValido((JTextField) txtDiaInicio.getComponenteEditor()));
            txtDiaInicio.getInformacao().addValidador(new ValidadorPeriodoInvalido((JTextField) txtDiaInicio.getComponenteEditor()));
            ((PPGDTextField) txtDiaInicio.getComponenteEditor()).setDocument(new DocumentNumerosMes());

            MouseListener[] action = txtDiaInicio.getButtonMensagem().getMouseListeners();
            for(int i = 0 ; i < action.length ; i++){
            	MouseListener actionListener =  action[i];
            	txtDiaInicio.getButtonMensagem().removeMouseListener(actionListener);
            }
            txtDiaInicio.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtDiaInicio));
            txtDiaInicio.setValidar(false);
        }
        return txtDiaInicio;
    }

    /**
     * This method initializes txtDiaFim
     *
     * @return JEditAlfa
     */
    public JEditAlfa getTxtDiaFim() {
        if (txtDiaFim == null) {
            // Two-character field for the last day of the range. It gets the same checks as the
            // start day plus one that rejects an end day smaller than the start day.
            txtDiaFim = new JEditAlfa(new Alfa("Dia Fim"), 2);
            txtDiaFim.setPreferredSize(new java.awt.Dimension(30,20));

            this.validadorNaoNulo = new ValidadorNaoNulo((byte)3);
            this.validadorNaoNulo.setMensagemValidacao(MENSAGEM_CAMPO_NAO_PREENCHIDO);
            txtDiaFim.getInformacao().addValidador(this.validadorNaoNulo);
            txtDiaFim.getInformacao().addValidador(new ValidadorDiaFimMaiorDiaInicio());
            txtDiaFim.getInformacao().addValidador(new ValidadorDiaValido((JTextField) txtDiaFim.getComponenteEditor()));
            txtDiaFim.getInformacao().addValidador(new ValidadorPeriodoInvalido((JTextField) txtDiaFim.getComponenteEditor()));
            ((PPGDTextField) txtDiaFim.getComponenteEditor()).setDocument(new DocumentNumerosMes());

            // Same message-button replacement as for the code field, so a click shows the end
            // day's validation message and clears it.
            MouseListener[] action = txtDiaFim.getButtonMensagem().getMouseListeners();
            for(int i = 0 ; i < action.length ; i++){
            	MouseListener actionListener =  action[i];
            	txtDiaFim.getButtonMensagem().removeMouseListener(actionListener);
            }
            txtDiaFim.getButtonMensagem().addMouseListener(obterMensagemErroBotaoDica(txtDiaFim));
            txtDiaFim.setValidar(false);
        }
        return txtDiaFim;
    }

    /**
     * This method initializes pnlConta
     *
     * @return JPanel
     */
    private JPanel getPnlConta() {
        // Row 0 holds the code label, the code field spanning columns 1 and 2, and the search
        // button in column 3. Row 1 holds the description label spanning columns 0 and 1 and the
        // description field spanning columns 2 and 3.
        if (pnlConta == null) {
            javax.swing.border.TitledBorder titledBorder =
                javax.swing.BorderFactory.createTitledBorder(
                    javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED),
                    "Conta",
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                    javax.swing.border.TitledBorder.TOP,
                    new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11),
                    java.awt.Color.black);
            titledBorder.setTitleFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
            java.awt.GridBagConstraints constraintsTxtDescricaoConta = new GridBagConstraints();
            java.awt.GridBagConstraints constraintsLblDescricaoConta = new GridBagConstraints();
            java.awt.GridBagConstraints constraintsBtnPesquisarConta = new GridBagConstraints();
            java.awt.GridBagConstraints constraintsTxtConta = new GridBagConstraints();
            java.awt.GridBagConstraints constraintsLblConta = new GridBagConstraints();

            constraintsTxtDescricaoConta.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsTxtDescricaoConta.gridwidth = 2;
            constraintsTxtDescricaoConta.gridx = 2;
            constraintsTxtDescricaoConta.gridy = 1;
            constraintsTxtDescricaoConta.weightx = 1.0;
            constraintsTxtDescricaoConta.insets = new java.awt.Insets(5,5,10,5);
            constraintsLblDescricaoConta.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsLblDescricaoConta.gridwidth = 2;
            constraintsLblDescricaoConta.gridx = 0;
            constraintsLblDescricaoConta.gridy = 1;
            constraintsLblDescricaoConta.weightx = 0.0;
            constraintsLblDescricaoConta.insets = new java.awt.Insets(5,5,10,5);
            constraintsBtnPesquisarConta.fill = java.awt.GridBagConstraints.NONE;
            constraintsBtnPesquisarConta.gridx = 3;
            constraintsBtnPesquisarConta.gridy = 0;
            constraintsBtnPesquisarConta.insets = new java.awt.Insets(5,5,5,5);
            constraintsTxtConta.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsTxtConta.gridwidth = 2;
            constraintsTxtConta.gridx = 1;
            constraintsTxtConta.gridy = 0;
            constraintsTxtConta.weightx = 1.0;
            constraintsTxtConta.ipadx = 0;
            constraintsTxtConta.insets = new java.awt.Insets(5,5,5,5);
            constraintsLblConta.anchor = java.awt.GridBagConstraints.WEST;
            constraintsLblConta.gridx = 0;
            constraintsLblConta.gridy = 0;
            constraintsLblConta.insets = new java.awt.Insets(5,5,5,5);
            pnlConta = new JPanel();
            pnlConta.setLayout(new GridBagLayout());
            pnlConta.setPreferredSize(new java.awt.Dimension(500,33));
            pnlConta.setBorder(titledBorder);
            pnlConta.add(lblConta, constraintsLblConta);
            pnlConta.add(getTxtConta(), constraintsTxtConta);
            pnlConta.add(getBtnPesquisarConta(), constraintsBtnPesquisarConta);
            pnlConta.add(lblDescricaoConta, constraintsLblDescricaoConta);
            pnlConta.add(getTxtDescricaoConta(), constraintsTxtDescricaoConta);
        }
        return pnlConta;
    }

    /**
     * This method initializes pnlPeriodo
     *
     * @return JPanel
     */
    private JPanel getPnlPeriodo() {
        // Row 0 holds the month label, the month combo spanning columns 1 to 3, the year label in
        // column 4 and the year field in column 5. Row 1 holds the start label spanning columns 0
        // and 1, the start day in column 2, the end label in column 3 and the end day spanning
        // columns 4 and 5.
        if (pnlPeriodo == null) {
            java.awt.GridBagConstraints constraintsTxtDiaFim = new GridBagConstraints();
            constraintsTxtDiaFim.gridx = 4;
            constraintsTxtDiaFim.gridwidth = 2;
            constraintsTxtDiaFim.ipadx = 20;
            constraintsTxtDiaFim.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTxtDiaFim.insets = new java.awt.Insets(5,5,10,5);
            constraintsTxtDiaFim.gridy = 1;
            java.awt.GridBagConstraints constraintsTxtDiaInicio = new GridBagConstraints();
            constraintsTxtDiaInicio.gridx = 2;
            constraintsTxtDiaInicio.ipadx = 20;
            constraintsTxtDiaInicio.insets = new java.awt.Insets(5,5,10,5);
            constraintsTxtDiaInicio.gridy = 1;
            java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = 1;
            javax.swing.border.TitledBorder titledBorder1 =
                javax.swing.BorderFactory.createTitledBorder(
                    javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED),
                    "Período",
                    javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                    javax.swing.border.TitledBorder.DEFAULT_POSITION,
                    new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11),
                    java.awt.Color.black);
            titledBorder1.setTitleFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
            java.awt.GridBagConstraints constraintsLblDiaFim = new GridBagConstraints();
            constraintsLblDiaFim.insets = new java.awt.Insets(5,5,10,5);
            constraintsLblDiaFim.gridx = 3;
            constraintsLblDiaFim.gridy = 1;
            constraintsLblDiaFim.anchor = java.awt.GridBagConstraints.WEST;
            constraintsLblDiaFim.gridwidth = 1;
            java.awt.GridBagConstraints constraintsLblDiaInicio = new GridBagConstraints();
            constraintsLblDiaInicio.insets = new java.awt.Insets(5,5,10,5);
            constraintsLblDiaInicio.gridx = 0;
            constraintsLblDiaInicio.gridy = 1;
            constraintsLblDiaInicio.anchor = java.awt.GridBagConstraints.WEST;
            constraintsLblDiaInicio.gridwidth = 2;
            java.awt.GridBagConstraints constraintsTxtAno = new GridBagConstraints();
            constraintsTxtAno.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsTxtAno.gridwidth = 1;
            constraintsTxtAno.gridx = 5;
            constraintsTxtAno.gridy = 0;
            constraintsTxtAno.weightx = 0.0;
            constraintsTxtAno.ipadx = 60;
            constraintsTxtAno.anchor = java.awt.GridBagConstraints.WEST;
            constraintsTxtAno.insets = new java.awt.Insets(5,5,5,5);
            java.awt.GridBagConstraints constraintsLblAno = new GridBagConstraints();
            constraintsLblAno.anchor = java.awt.GridBagConstraints.WEST;
            constraintsLblAno.gridx = 4;
            constraintsLblAno.gridy = 0;
            constraintsLblAno.insets = new java.awt.Insets(5,5,5,5);
            java.awt.GridBagConstraints constraintsComboMes = new GridBagConstraints();
            constraintsComboMes.fill = java.awt.GridBagConstraints.HORIZONTAL;
            constraintsComboMes.gridwidth = 3;
            constraintsComboMes.gridx = 1;
            constraintsComboMes.gridy = 0;
            constraintsComboMes.weightx = 0.0;
            constraintsComboMes.anchor = java.awt.GridBagConstraints.WEST;
            constraintsComboMes.insets = new java.awt.Insets(5,5,5,5);
            java.awt.GridBagConstraints constraintsLblMes = new GridBagConstraints();
            constraintsLblMes.anchor = java.awt.GridBagConstraints.WEST;
            constraintsLblMes.gridx = 0;
            constraintsLblMes.gridy = 0;
            constraintsLblMes.insets = new java.awt.Insets(5,5,5,5);
            pnlPeriodo = new JPanel();
            pnlPeriodo.setLayout(new GridBagLayout());
            pnlPeriodo.setBorder(titledBorder1);
            pnlPeriodo.add(lblMes, constraintsLblMes);
            pnlPeriodo.add(getComboMes(), constraintsComboMes);
            pnlPeriodo.add(lblAno, constraintsLblAno);
            pnlPeriodo.add(getTxtAno(), constraintsTxtAno);
            pnlPeriodo.add(lblDiaInicio, constraintsLblDiaInicio);
            pnlPeriodo.add(lblDiaFim, constraintsLblDiaFim);
            pnlPeriodo.add(getTxtDiaInicio(), constraintsTxtDiaInicio);
            pnlPeriodo.add(getTxtDiaFim(), constraintsTxtDiaFim);
        }
        return pnlPeriodo;
    }

    /**
     * Opens the search dialog with the text currently in the code field and reads the chosen
     * account after setVisible returns. A choice loads its months; no choice empties the code and
     * the description.
     */
    private void btnPesquisarContaClick() {
        DialogPesquisarConta dialog = new DialogPesquisarConta(controleGerarRelatorios, txtConta.getInformacao().asString()) ;
        dialog.setVisible(true);
        // The selection is read before dispose, and it overwrites conta even when it is null, so
        // cancelling also forgets any earlier account.
        conta = dialog.getPainelConsultaConta().getContaSelecionada();
        dialog.dispose();
        if(conta != null) {
            // Writes the chosen code into the field, marks the account as changed, clears the
            // period fields and then loads. The loader needs conta to be non-null, which is
            // assured here.
            txtConta.getInformacao().setConteudo(this.conta.getCOD_CTA());
            contaPesquisarAlterada = true;
            limparCampos();
            atualizarCamposAposContaInformada();
        } else {
            // Without a selection, only the code and the description are emptied. Any months or
            // days already present stay as they were.
            txtConta.getInformacao().clear();
            txtDescricaoConta.setText("");
        }
    }

	/**
	 * Loads the selected account's months into the combo and shows its description. It does
	 * nothing when no account was chosen. A database failure is logged and handed to the exception
	 * handler with a generic query message.
	 */
	private void atualizarCamposAposContaInformada() {
        try {
            if(conta == null) {
                return;
            }
            // The flag is cleared before the query, so even a failed or empty load stops the focus
            // handler from reloading until the code is edited or searched again.
            contaPesquisarAlterada = false;
            limparCampos();

	        Set<String> listaMeses = controleGerarRelatorios.getDMBalanceteDiario().getListaMeses(this.conta.getCOD_CTA()) ;
	        // With no months, nothing can be reported for the account. The fields are cleared
	        // again, focus returns to the code field and an error is shown.
	        if (listaMeses == null || listaMeses.isEmpty()){
	            limparCampos();
	            ((JTextField) txtConta.getComponenteEditor()).requestFocusInWindow();
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_LIVRO_RAZAO_NAO_HA_DADOS_CONTA.getMensagem());
	            return;
	        }
	        txtDescricaoConta.setText(this.conta.getCTA());
	        // Each month value returned for the account is turned into its description through
	        // Meses and added in the iteration order of the returned set.
	        for (String mes : listaMeses) {
	            comboMes.addItem(Meses.valueOf(mes).getDescricao());
	        }
        } catch (ExcecaoBanco e) {
            // Logged before wrapping, so the original cause is kept in the log as well as in the
            // wrapped exception.
            LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
            TratadorExcecao.getSingleton().tratarExcecao(new ExcecaoBanco(MensagensSistema.MSG_BD_ERRO_CONS.getMensagem(), e));
        }

    }
	/**
	 * Runs when the code field or the search button loses focus. It acts only when focus moves
	 * into the period panel or onto a component placed directly in this panel, and only while the
	 * account is marked as changed.
	 */
	private void atualizarCamposAposContaInformada(FocusEvent evt) {

		try {
        	// A null opposite component, such as focus leaving the window, makes this a no-op.
        	if(evt.getOppositeComponent() != null) {
        		Container containerReceptorFocus;
        		// When the component gaining focus sits inside a JEditAlfa, its grandparent is
        		// used as the receiving container. For example, tabbing from the code field into
        		// the start-day editor yields pnlPeriodo, and tabbing to Visualizar yields this
        		// panel.
        		if(evt.getOppositeComponent().getParent() instanceof JEditAlfa) {
        		    containerReceptorFocus = evt.getOppositeComponent().getParent().getParent();
        		} else {
        		    containerReceptorFocus = evt.getOppositeComponent().getParent();
        		}
    			// Moving to the search button, whose parent is pnlConta, returns here. That lets
    			// the user open the search from a typed code without seeing an error.
    			if( (!containerReceptorFocus.equals(pnlPeriodo) && !containerReceptorFocus.equals(this)) || !contaPesquisarAlterada) {
    			    return;
    			}
    			// A non-empty code with a chosen account repeats the month loading of the
    			// no-argument method, but without logging a database failure.
    			if( ! (txtConta.getInformacao().getConteudoFormatado().trim().equals(""))) {
    			    if(conta != null) {
    			        contaPesquisarAlterada = false;
    			        limparCampos();

		    			Set<String> listaMeses = controleGerarRelatorios.getDMBalanceteDiario().getListaMeses(this.conta.getCOD_CTA()) ;
		    			if (listaMeses == null || listaMeses.isEmpty()){
		    			    limparCampos();
		    			    ((JTextField) txtConta.getComponenteEditor()).requestFocusInWindow();
			                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_LIVRO_RAZAO_NAO_HA_DADOS_CONTA.getMensagem());
		    			    return;
		    			}
	        			txtDescricaoConta.setText(this.conta.getCTA());
	        			for (String mes : listaMeses) {
	        			    comboMes.addItem(Meses.valueOf(mes).getDescricao());
	        			}
    			    }
    			    // A code typed by hand with no account chosen through the search sends focus
    			    // back to the code field, clears the period fields and shows the account
    			    // error.
    			    if( ((containerReceptorFocus.equals(pnlPeriodo)) || (containerReceptorFocus.equals(this))) && !contaExiste()){
    			        txtConta.getComponenteEditor().requestFocusInWindow();
    			        limparCampos();
    			        ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CONTA.getMensagem());
    			    }
    			}else if(evt.getOppositeComponent().equals(btnVisualizar)) {

    			} else {
    			    ((JTextField) txtConta.getComponenteEditor()).requestFocusInWindow();
    			    // An empty code while focus moves into the period panel returns focus to the
    			    // code field with a warning asking for the code first.
    			    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Informe o código da conta que deseja pesquisar antes de preencher este campo.");
    			}
    		}
		} catch (ExcecaoBanco e) {
		    // The failure is wrapped with the generic query message and passed to the shared
		    // exception handler.
		    TratadorExcecao.getSingleton().tratarExcecao(new ExcecaoBanco(MensagensSistema.MSG_BD_ERRO_CONS.getMensagem(), e));
		}

    }

    /**
     * Turns validation off and hides every message button, so cleared fields show no leftover
     * error markers. It then empties the description, both days and the month list. The code text
     * and the conta field are left untouched.
     */
    public void limparCampos() {
        txtConta.setValidar(false);
        txtDiaInicio.setValidar(false);
        txtDiaFim.setValidar(false);
        txtConta.getButtonMensagem().setVisible(false);
        txtDiaInicio.getButtonMensagem().setVisible(false);
        txtDiaFim.getButtonMensagem().setVisible(false);

        this.txtDescricaoConta.setText("");
        this.txtDiaInicio.getInformacao().setConteudo("");
        this.txtDiaFim.getInformacao().setConteudo("");
        // An empty combo makes the day validators skip their date checks and makes
        // isCamposPreenchidosCorretamente fail.
        this.comboMes.removeAllItems();
    }

    /**
     * Switches validation on for the three fields and checks that months are loaded. It returns
     * true only when all four checks pass.
     */
    public boolean isCamposPreenchidosCorretamente() {
        txtConta.setValidar(true);
        txtDiaInicio.setValidar(true);
        txtDiaFim.setValidar(true);

        // All three validations run before the results are combined, so every field is checked
        // even when an earlier one fails.
        boolean validacaoConta = txtConta.chamaValidacao();
        boolean validacaoDiaInicio = txtDiaInicio.chamaValidacao();
        boolean validacaoDiaFim = txtDiaFim.chamaValidacao();
        boolean validacaoComboMes = comboMes.getItemCount() > 0;

        // On success, validation is switched off again. On failure it is left on for all three
        // fields.
        if(validacaoConta && validacaoDiaInicio && validacaoDiaFim && validacaoComboMes) {
            txtConta.setValidar(false);
            txtDiaInicio.setValidar(false);
            txtDiaFim.setValidar(false);
            return true;
        }
        return false;
    }

    /**
     * Builds the replacement listener for a field's message button. A click shows the field's
     * first most severe validation message, empties the field and asks for focus on its editor.
     */
    private MouseListener obterMensagemErroBotaoDica(final JEditAlfa jEditAlfa) {
		MouseListener mouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
		        ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
		                                             jEditAlfa
		                                            .getInformacao()
		                                            .getPrimeiroRetornoValidacaoMaisSevero()
		                                            .getMensagemValidacao());
		        // Clearing the content after showing the message means the user retypes the value
		        // after reading the error.
		        jEditAlfa.getInformacao().setConteudo("");
		        ((JTextField)jEditAlfa.getComponenteEditor()).requestFocusInWindow();
		        ((JTextField)jEditAlfa.getComponenteEditor()).requestFocusInWindow();
		        ((JTextField)jEditAlfa.getComponenteEditor()).validate();
		    }
		};
		return mouseListener;
	}

	/**
	 * Runs on the end-day field. It rejects a range whose start day is greater than its end day
	 * and returns null when there is no problem.
	 */
	private class ValidadorDiaFimMaiorDiaInicio extends ValidadorDefault {
        public ValidadorDiaFimMaiorDiaInicio() {
            super((byte)3);
        }

        @Override
        public RetornoValidacao validarImplementado() {
            RetornoValidacao retorno = new RetornoValidacao((byte)3);
            // Compared only when both days are filled. For example, a start of 15 and an end of 10
            // fails, while 10 and 10 passes.
            if(!txtDiaInicio.getInformacao().getConteudoFormatado().equals("") && !txtDiaFim.getInformacao().getConteudoFormatado().equals("") && (Integer.valueOf(txtDiaInicio.getInformacao().getConteudoFormatado()).intValue() > Integer.valueOf(txtDiaFim.getInformacao().getConteudoFormatado()).intValue())) {
                retorno.setMensagemValidacao("O dia de fim deve ser maior ou igual ao dia de início da pesquisa.");
                return retorno;
            }
            return null;
        }
    }

	/**
	 * Checks that the year, the selected month and the day in the given editor form a date that
	 * UtilDataInfra accepts. It returns null when valid or when no months are loaded.
	 */
	private class ValidadorDiaValido extends ValidadorDefault {
	    JTextField campo;
        public ValidadorDiaValido(JTextField campo) {
            super((byte)3);
            //campo é o dia que será verificado.
            this.campo = campo;
        }
        @Override
        public RetornoValidacao validarImplementado() {
            RetornoValidacao retorno = new RetornoValidacao((byte)3);
            //valida se é um dia valido.
            if(comboMes.getItemCount() > 0){
                // The date text joins the year field, the Meses description for the selected combo
                // item and this field's day, separated by hyphens.
                String data = txtAno.getText() + "-" + Meses.valueOf((String) comboMes.getSelectedItem()).getDescricao() + "-" + campo.getText();
                if(!UtilDataInfra.isDataValida(data)){
                    // An invalid date reports the same period message as ValidadorPeriodoInvalido,
                    // so both failures look alike to the user.
                    retorno.setMensagemValidacao(MensagensSistema.MSG_INTERVALO_ESCRITURACAO.getMensagem());
                    return retorno;
                }
            }
            return null;
        }
    }

	/**
	 * Rejects a day whose date falls outside the imported file's initial and final dates. It
	 * returns null when the date is inside that range or when no months are loaded.
	 */
	private class ValidadorPeriodoInvalido extends ValidadorDefault {
	    JTextField campo;
        public ValidadorPeriodoInvalido(JTextField campo) {
            super((byte)3);
            //campo é o dia que será verificado.
            this.campo = campo;
        }
        @Override
        public RetornoValidacao validarImplementado() {
            if(comboMes.getItemCount() > 0){
                RetornoValidacao retorno = new RetornoValidacao((byte)3);
                // Builds the same year-month-day text as ValidadorDiaValido and parses it into a
                // Date for comparison.
                Date data = Formatador.stringYYYYMMDDParaDate(txtAno.getText() + "-" + Meses.valueOf((String) comboMes.getSelectedItem()).getDescricao() + "-" + campo.getText());
                controleGerarRelatorios.getParametroCabecalhoRodape().getPeriodoEscrituracao();

                // before and after are strict, so both boundary days are accepted. For example,
                // with a file covering 2020-01-01 to 2020-12-31, the day 31 of December passes and
                // nothing after it does.
                if (data.before(controleGerarRelatorios.getEntidadeDeArquivoImportado().getDataInicial()) 
                        || data.after(controleGerarRelatorios.getEntidadeDeArquivoImportado().getDataFinal())) {
                    retorno.setMensagemValidacao(MensagensSistema.MSG_INTERVALO_ESCRITURACAO.getMensagem());
                    return retorno;
                }
            }
            return null;
        }
    }

}
