/*
 * Lets the user edit the application parameters held in the ConfiguracoesAplicacao singleton: the
 * maximum number of errors and warnings, the database port, whether table versions are always
 * updated before checking pendencies, and whether a named pipe is used for the database
 * connection. The constructor builds the layout first and only then copies the two numeric values
 * into their text fields, while each checkbox reads its initial state from the singleton when it
 * is created. On OK the fields are validated, the singleton is updated and written to its file,
 * and then the database is restarted or the application is closed, depending on what changed.
 * Failures to read or write the configuration go to TratadorExcecaoFronteira, and the dialog is
 * then hidden.
 */
package br.gov.tordetra.sped.fiscal.fronteira.configurarparametros;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscal.fronteira.validadores.ValidadorParametroConfiguracao;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes.Acoes;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditInteiro;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Relies on JDialogPadrao for the central, help and footer panels and for the OK hook that
 * btnOkClick overrides.
 */
public class DialogConfigurarParametros extends JDialogPadrao {

    private static final long serialVersionUID = 1L;

    private static final String LBL_PORTA_BANCO = "Porta do Banco de Dados";

    private JPanel jContentPane = null;

    private JPanel pnlPrincipal = null;

    private JLabel lblNumeroErros = null;

    /**
     * Holds the error limit as text, so on OK it is turned into a number with Integer.parseInt,
     * which throws if the content is not numeric.
     */
    private JEditAlfa txtNumeroErros = null;

    private JLabel lblPortaBanco = null;

    /**
     * Its content is parsed twice on OK, once to compare with the stored port and once to store
     * it.
     */
    private JEditInteiro txtPortaBanco = null;

    private JCheckBox chkVerificarAtualizacoes = null;

    private JCheckBox chkUtilizarNamedPipe = null;

    public DialogConfigurarParametros(JFrame janelaPai, boolean modal) {
        super(janelaPai, modal);
        initialize();
    }

    /**
     * The order is required: getJContentPane creates txtNumeroErros and txtPortaBanco through
     * getPnlPrincipal, so loading the data first would dereference null fields.
     */
    private void initialize() {
        this.setSize(650, 330);
        this.setLocationRelativeTo(getParent());
        this.setTitle(TitulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
        this.getJContentPane();

        carregarDadosConfiguracoes();
    }

    /**
     * Writes the stored error limit and port into the fields as strings; btnOkClick also calls it
     * to put the stored values back after a failed save. If reading the configuration throws, the
     * error is reported, the dialog is hidden and the fields keep their previous content.
     */
    private void carregarDadosConfiguracoes() {
        try {
            txtNumeroErros.getInformacao().setConteudo(String.valueOf(ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros()));
            txtPortaBanco.getInformacao().setConteudo(String.valueOf(ConfiguracoesAplicacao.getSingleton().getPortaBanco()));
        } catch (ExcecaoArquivo e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            this.setVisible(false);
        }
    }

    /**
     * Returns nothing despite its name; it only builds the layout and sets the help title.
     */
    private void getJContentPane() {
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1.0D;
        constraintsPnlPrincipal.weighty = 1.0D;
        constraintsPnlPrincipal.gridwidth = 2;
        constraintsPnlPrincipal.gridy = 1;

        jContentPane = (JPanel) getContentPane();
        jContentPane.setSize(new java.awt.Dimension(341, 194));
        // The same panel is added to pnlCentral below; a Swing component has one parent, so that
        // second add moves it and the panel ends up inside the central panel.
        jContentPane.add(getPnlPrincipal(), constraintsPnlPrincipal);

        ajustarPnlAjuda();

        getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
    }

    private void ajustarPnlAjuda() {
        getPnlAjuda().setTitulo(TitulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
    }

    /**
     * Builds the panel once and caches it in a grid of four rows: row 0 holds the error label and
     * field, row 1 the port label and field, and rows 2 and 3 hold one checkbox each, spanning
     * three columns.
     */
    private JPanel getPnlPrincipal() {
        if (pnlPrincipal == null) {
            GridBagConstraints constraintsLblErros = new GridBagConstraints();
            constraintsLblErros.anchor = GridBagConstraints.WEST;
            constraintsLblErros.insets = new java.awt.Insets(5, 5, 5, 5);
            constraintsLblErros.gridy = 0;
            constraintsLblErros.gridx = 0;
            constraintsLblErros.gridwidth = 1;
            constraintsLblErros.weightx = 1.0D;

            GridBagConstraints constraintsTxtErros = new GridBagConstraints();
            constraintsTxtErros.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtErros.insets = new java.awt.Insets(5, 5, 5, 5);
            constraintsTxtErros.gridy = 0;
            constraintsTxtErros.gridx = 1;
            constraintsTxtErros.gridwidth = 1;
            constraintsTxtErros.weightx = 1.0D;

            lblNumeroErros = new JLabel();
            lblNumeroErros.setText("Número máximo de erros / advertências:");
            lblNumeroErros.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));

            GridBagConstraints constraintsLblPortaBanco = new GridBagConstraints();
            constraintsLblPortaBanco.anchor = GridBagConstraints.WEST;
            constraintsLblPortaBanco.insets = new Insets(5, 5, 5, 5);
            constraintsLblPortaBanco.gridy = 1;
            constraintsLblPortaBanco.gridx = 0;
            constraintsLblPortaBanco.gridwidth = 1;

            GridBagConstraints constraintsTxtPortaBanco = new GridBagConstraints();
            constraintsTxtPortaBanco.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtPortaBanco.insets = new java.awt.Insets(5, 5, 5, 5);
            constraintsTxtPortaBanco.gridy = 1;
            constraintsTxtPortaBanco.gridx = 1;
            constraintsTxtPortaBanco.gridwidth = 1;
            constraintsTxtPortaBanco.weightx = 1.0D;

            GridBagConstraints constraintsBtnAjudaPortaBanco = new GridBagConstraints();
            constraintsBtnAjudaPortaBanco.fill = GridBagConstraints.HORIZONTAL;
            constraintsBtnAjudaPortaBanco.insets = new Insets(5, 5, 5, 5);
            constraintsBtnAjudaPortaBanco.gridy = 1;
            constraintsBtnAjudaPortaBanco.gridx = 2;
            constraintsBtnAjudaPortaBanco.gridwidth = 1;

            lblPortaBanco = new JLabel();
            lblPortaBanco.setText(LBL_PORTA_BANCO);
            lblPortaBanco.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));

            GridBagConstraints constraintsChkVerificarAtualizacoes = new GridBagConstraints();
            constraintsChkVerificarAtualizacoes.fill = GridBagConstraints.HORIZONTAL;
            constraintsChkVerificarAtualizacoes.insets = new java.awt.Insets(5, 5, 5, 5);
            constraintsChkVerificarAtualizacoes.gridy = 2;
            constraintsChkVerificarAtualizacoes.gridx = 0;
            constraintsChkVerificarAtualizacoes.gridwidth = 3;
            constraintsChkVerificarAtualizacoes.weightx = 1.0D;

            GridBagConstraints constraintsChkUtilizarNamedPipe = new GridBagConstraints();
            constraintsChkUtilizarNamedPipe.fill = GridBagConstraints.HORIZONTAL;
            constraintsChkUtilizarNamedPipe.insets = new java.awt.Insets(5, 5, 5, 5);
            constraintsChkUtilizarNamedPipe.gridy = 3;
            constraintsChkUtilizarNamedPipe.gridx = 0;
            constraintsChkUtilizarNamedPipe.gridwidth = 3;
            constraintsChkUtilizarNamedPipe.weightx = 1.0D;

            pnlPrincipal = new JPanel();
            pnlPrincipal.setLayout(new GridBagLayout());
            pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
            pnlPrincipal.add(lblNumeroErros, constraintsLblErros);
            pnlPrincipal.add(getTxtNumeroErros(), constraintsTxtErros);
            pnlPrincipal.add(lblPortaBanco, constraintsLblPortaBanco);
            pnlPrincipal.add(getTxtPortaBanco(), constraintsTxtPortaBanco);
            pnlPrincipal.add(getChkVerificarAtualizacoes(), constraintsChkVerificarAtualizacoes);
            pnlPrincipal.add(getChkUtilizarNamedPipe(), constraintsChkUtilizarNamedPipe);

            // Registered inside the null check, so the cancel action is added only once;
            // cancelling both hides and disposes the dialog without touching the configuration.
            getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    DialogConfigurarParametros.this.setVisible(false);
                    DialogConfigurarParametros.this.dispose();
                }
            });
        }
        return pnlPrincipal;
    }

    /**
     * Created once; the field is built with a width or length argument of 10 and gets two
     * validators that run when chamaValidacao is called.
     */
    private JEditAlfa getTxtNumeroErros() {
        if (txtNumeroErros == null) {
            txtNumeroErros = new JEditAlfa(new Alfa("Número de Erros"), 10);

            ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
            validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());

            txtNumeroErros.getInformacao().addValidador(validadorNaoNulo);
            // This validator receives the field itself, so it can inspect the field when checking
            // the value.
            txtNumeroErros.getInformacao().addValidador(new ValidadorParametroConfiguracao(txtNumeroErros));
        }
        return txtNumeroErros;
    }

    /**
     * Unlike the error field, the port field only has the non-null check.
     */
    private JEditInteiro getTxtPortaBanco() {
        if (txtPortaBanco == null) {
            txtPortaBanco = new JEditInteiro(new Inteiro("Porta do Banco de Dados"));

            ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
            validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO.getMensagem());

            txtPortaBanco.getInformacao().addValidador(validadorNaoNulo);
        }
        return txtPortaBanco;
    }

    /**
     * The initial selection comes from the stored configuration; if reading it throws, the field
     * stays null, the error is reported and the dialog is hidden.
     */
    private JCheckBox getChkVerificarAtualizacoes() {
        if (chkVerificarAtualizacoes == null) {
            try {
                chkVerificarAtualizacoes =
                        new JCheckBox("Sempre atualizar a versão das tabelas antes de verificar pendências", ConfiguracoesAplicacao.getSingleton()
                                .getSempreVerificarAtualizacoes());
                chkVerificarAtualizacoes.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
            } catch (ExcecaoArquivo e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                this.setVisible(false);
            }
        }
        return chkVerificarAtualizacoes;
    }

    /**
     * Mirrors getChkVerificarAtualizacoes, but a read failure is reported through tratarAviso and
     * its stack trace is printed.
     */
    private JCheckBox getChkUtilizarNamedPipe() {
        if (chkUtilizarNamedPipe == null) {
            try {
                chkUtilizarNamedPipe =
                        new JCheckBox("Utilizar named pipe para conexão com banco (somente para Windows)", ConfiguracoesAplicacao.getSingleton()
                                .getUtilizarNamedPipe());
                chkUtilizarNamedPipe.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
            } catch (ExcecaoArquivo e) {
                TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
                e.printStackTrace();
                this.setVisible(false);
            }
        }
        return chkUtilizarNamedPipe;
    }

    @Override
    protected void btnOkClick() {
        try {
            if (isCamposPreenchidosCorretamente()) {

                // The old port and pipe setting are read before anything is changed, so the branch
                // below can compare them with what the user entered.
                int portaAtual = ConfiguracoesAplicacao.getSingleton().getPortaBanco();
                int portaAlterada = Integer.parseInt(txtPortaBanco.getInformacao().getConteudoFormatado());
                boolean pipeAnterior = ConfiguracoesAplicacao.getSingleton().getUtilizarNamedPipe();
                boolean piperAlterado = chkUtilizarNamedPipe.isSelected();

                // This first write happens before any setter below runs; the edited values are
                // only written by the second call after the setters.
                ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();

                // Integer.parseInt throws NumberFormatException for non-numeric text; that is
                // caught by the outer catch, which reports it and reloads the stored values.
                ConfiguracoesAplicacao.getSingleton().setNumeroMaximoDeErros(Integer.parseInt(txtNumeroErros.getInformacao().getConteudoFormatado()));
                ConfiguracoesAplicacao.getSingleton().setPortaBanco(Integer.parseInt(txtPortaBanco.getInformacao().getConteudoFormatado()));
                try {
                    ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(chkVerificarAtualizacoes.isSelected());
                    ConfiguracoesAplicacao.getSingleton().setUtilizarNamedPipe(chkUtilizarNamedPipe.isSelected());
                } catch (ExcecaoArquivo e) {
                    TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                    this.setVisible(false);
                }
                ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();

                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_SALVO.getMensagem());

                // Porta alterada: reinicia o banco; modo de conexão alterado: encerra a aplicação
                if (portaAtual != portaAlterada && pipeAnterior == piperAlterado) {
                    // Example: port 1000 changed to 1001 with the pipe box unchanged takes this
                    // branch and restarts the database behind a wait dialog driven by
                    // PersistenciaFiscalPVA; if the pipe box was toggled, the next branch closes
                    // the application even when the port changed too, and if neither changed
                    // nothing extra happens.
                    DialogAguarde janelaAguarde =
                            DialogAguarde.getNewDialogAguarde(this, "AGUARDE_REINICIAR_BD", PersistenciaFiscalPVA.getSingleton(), null);
                    janelaAguarde.iniciar();
                }
                else if (pipeAnterior != piperAlterado) {
                    // The message is shown before Acoes.acaoSair, so the user is told why the
                    // application is closing.
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("O PVA SERÁ FINALIZADO PARA APLICAR AS NOVAS CONFIGURAÇÕES");
                    Acoes.acaoSair();
                }

                // Hidden but not disposed here, unlike the cancel action.
                this.setVisible(false);
            } else {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem());
            }
        } catch (Exception e) {
            // Catches any failure in the save path, including parse errors and file write errors,
            // then restores the fields from the stored configuration before hiding the dialog.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            carregarDadosConfiguracoes();
            this.setVisible(false);
        }
    }

    /**
     * Turns validation on for both fields and runs them in order; the port is only validated when
     * the error field passes, so at most one field reports a problem per call.
     */
    public boolean isCamposPreenchidosCorretamente() {
        txtNumeroErros.setValidar(true);
        txtPortaBanco.setValidar(true);
        boolean valido = txtNumeroErros.chamaValidacao();

        if (valido) {
            valido = txtPortaBanco.chamaValidacao();
        }

        if (valido) {
            return true;
        }
        return false;
    }
}
