/*
 * A Swing dialog, which can be modal, that shows and edits settings held by the
 * ConfiguracoesAplicacao singleton: maximum errors, maximum warnings, database port, the
 * always-check-for-updates flag and the named-pipes flag. The constructor builds the form through
 * lazy getters and only then copies the stored values into the fields, so the components exist
 * before they are filled. On confirmation btnOkClick validates the three text fields, writes every
 * value back to the singleton and saves the configuration file. When the port or the named-pipe
 * choice changed, it warns that a restart is needed and exits the application. File errors go to
 * TratadorExcecaoFronteira and hide the dialog.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.configurar;

import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.fronteira.validador.ValidadorParametroConfiguracao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.irpjpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class DialogConfigurarParametros extends JDialogPadrao {

	private static final long serialVersionUID = 1L;

	/**
	 * Used both as the port label text and as the name of the Inteiro value behind the port field.
	 */
	private static final String LBL_PORTA_BANCO = "Porta do banco de dados";
	
    /**
     * Holds the dialog's own content pane, captured in getJContentPane.
     */
    private JPanel jContentPane = null;

    private JPanel pnlPrincipal = null;

    private JLabel lblNumeroErros = null;

    /**
     * Created lazily by getTxtNumeroErros; carregarDadosConfiguracoes, btnOkClick and
     * isCamposPreenchidosCorretamente use this and the other text fields directly, so they rely on
     * the form having been built first.
     */
    private JEditAlfa txtNumeroErros = null;

    private JLabel lblNumeroAdvertencias = null;

    private JEditAlfa txtNumeroAdvertencias = null;
    
    private JLabel lblPortaBanco = null;

    private JEditAlfa txtPortaBanco = null;

    private JCheckBox chkVerificarAtualizacoes = null;
    
    private JCheckBox chkUsarNamedPipes = null;

    /**
     * modal is passed straight to JDialogPadrao; the whole form is built and filled before the
     * constructor returns.
     */
    public DialogConfigurarParametros(Frame janelaPai, boolean modal) {
        super(janelaPai, modal);
        initialize();
    }

    private void initialize() {
        this.setSize(600, 450);
        this.setLocationRelativeTo(getParent());
        this.setTitle(RotulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
        // Must run before carregarDadosConfiguracoes, because the text fields are created here and
        // loading into them earlier would hit null fields.
        getJContentPane();
        carregarDadosConfiguracoes();

        ((JPanel) this.getContentPane())
            .setBorder(BorderFactory.createLineBorder(new Color(
                218, 138, 54, 200), 3));
        getContentPane().setBackground(new Color(248, 230, 201));

    }

    /**
     * Copies the three numeric settings from the singleton into the text fields as strings, so a
     * stored maximum of 100 errors becomes the text "100". It is also called after a failed
     * confirmation to put the stored values back. If reading throws ExcecaoArquivo, the error is
     * reported and the dialog hidden, and any field not yet filled keeps its previous content.
     */
    private void carregarDadosConfiguracoes() {
        try {
            txtNumeroErros.getInformacao().setConteudo(
                String.valueOf(ConfiguracoesAplicacao.getSingleton()
                    .getNumeroMaximoDeErros()));
            txtNumeroAdvertencias.getInformacao().setConteudo(
                String.valueOf(ConfiguracoesAplicacao.getSingleton()
                    .getNumeroMaximoDeAdvertencias()));
            txtPortaBanco.getInformacao().setConteudo(
                    String.valueOf(ConfiguracoesAplicacao.getSingleton()
                        .getPortaBanco()));
        } catch (ExcecaoArquivo e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            this.setVisible(false);
        }
    }

    /**
     * Despite its name it returns nothing. It places the main form in a cell at row 1 that spans
     * two columns and stretches both ways, fills the help panel, and then adds the same form to
     * the central panel of JDialogPadrao.
     */
    private void getJContentPane() {
        GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
        constraintsPnlPrincipal.gridx = 0;
        constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
        constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
        constraintsPnlPrincipal.weightx = 1.0;
        constraintsPnlPrincipal.weighty = 1.0;
        constraintsPnlPrincipal.gridwidth = 2;
        constraintsPnlPrincipal.gridy = 1;

        jContentPane = (JPanel) this.getContentPane();
        jContentPane.setSize(new Dimension(351, 214));
        jContentPane.add(getPnlPrincipal(), constraintsPnlPrincipal);
        
        ajustarPnlAjuda();

        // getPnlPrincipal returns the same cached panel, and a Swing component has only one
        // parent, so this add moves the form out of the content pane into the central panel.
        this.getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
    }

    /**
     * The help panel shows the same title as the dialog, plus the help description from
     * RotulosFronteira.
     */
    private void ajustarPnlAjuda() {
    	getPnlAjuda().setTitulo(RotulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
    	getPnlAjuda().setTextoAjuda(RotulosFronteira.CONFIGURAR_PARAMETROS.getDescricaoAjuda());
    }
	

    /**
     * Builds the form once and caches it. Rows 0 to 2 pair a bold label in column 0 with a text
     * field in column 1, row 3 is left empty, and rows 4 and 5 hold the two checkboxes spanning
     * three columns. Later calls return the cached panel without rebuilding, so the cancel action
     * is registered only once.
     */
    private JPanel getPnlPrincipal() {
        if (pnlPrincipal == null) {
            
            GridBagConstraints constraintsLblErros = new GridBagConstraints();
            constraintsLblErros.anchor = GridBagConstraints.WEST;
            constraintsLblErros.insets = new Insets(5, 5, 5, 5);
            constraintsLblErros.gridy = 0;
            constraintsLblErros.gridx = 0;
            constraintsLblErros.gridwidth = 1;
            constraintsLblErros.weightx = 1.0;
            
            GridBagConstraints constraintsTxtErros = new GridBagConstraints();
            constraintsTxtErros.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtErros.insets = new Insets(5, 5, 5, 5);
            constraintsTxtErros.gridy = 0;
            constraintsTxtErros.gridx = 1;
            constraintsTxtErros.gridwidth = 1;
            constraintsTxtErros.weightx = 1.0;
            
            lblNumeroErros = new JLabel();
            lblNumeroErros.setText("Número máximo de erros");
            lblNumeroErros.setFont(new Font("Dialog", Font.BOLD, 12));

            GridBagConstraints constraintsLblAdvertencias = new GridBagConstraints();
            constraintsLblAdvertencias.anchor = GridBagConstraints.WEST;
            constraintsLblAdvertencias.insets = new Insets(5, 5, 5, 5);
            constraintsLblAdvertencias.gridy = 1;
            constraintsLblAdvertencias.gridx = 0;
            constraintsLblAdvertencias.gridwidth = 1;
            constraintsLblAdvertencias.weightx = 1.0;

            GridBagConstraints constraintsTxtAdvertencias = new GridBagConstraints();
            constraintsTxtAdvertencias.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtAdvertencias.insets = new Insets(5, 5, 5, 5);
            constraintsTxtAdvertencias.gridy = 1;
            constraintsTxtAdvertencias.gridx = 1;
            constraintsTxtAdvertencias.gridwidth = 1;
            constraintsTxtAdvertencias.weightx = 1.0;

            lblNumeroAdvertencias = new JLabel();
            lblNumeroAdvertencias.setText("Número máximo de avisos");
            lblNumeroAdvertencias.setFont(new Font("Dialog", Font.BOLD, 12));
            
            GridBagConstraints constraintsLblPortaBanco = new GridBagConstraints();
            constraintsLblPortaBanco.anchor = GridBagConstraints.WEST;
            constraintsLblPortaBanco.insets = new Insets(5, 5, 5, 5);
            constraintsLblPortaBanco.gridy = 2;
            constraintsLblPortaBanco.gridx = 0;
            constraintsLblPortaBanco.gridwidth = 1;


            GridBagConstraints constraintsTxtPortaBanco = new GridBagConstraints();
            constraintsTxtPortaBanco.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtPortaBanco.insets = new Insets(5, 5, 5, 5);
            constraintsTxtPortaBanco.gridy = 2;
            constraintsTxtPortaBanco.gridx = 1;
            constraintsTxtPortaBanco.gridwidth = 1;
            constraintsTxtPortaBanco.weightx = 1.0;
            
            lblPortaBanco = new JLabel();
            lblPortaBanco.setText(LBL_PORTA_BANCO);
            lblPortaBanco.setFont(new Font("Dialog", Font.BOLD, 12));
            
            

            GridBagConstraints constraintsChkVerificarAtualizacoes = new GridBagConstraints();
            constraintsChkVerificarAtualizacoes.fill = GridBagConstraints.HORIZONTAL;
            constraintsChkVerificarAtualizacoes.insets = new Insets(5, 5, 5,5);
            constraintsChkVerificarAtualizacoes.gridy = 4;
            constraintsChkVerificarAtualizacoes.gridx = 0;
            constraintsChkVerificarAtualizacoes.gridwidth = 3;
            constraintsChkVerificarAtualizacoes.weightx = 1.0;


            pnlPrincipal = new JPanel();
            pnlPrincipal.setLayout(new GridBagLayout());
            pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());

            pnlPrincipal.add(lblNumeroErros, constraintsLblErros);
            pnlPrincipal.add(getTxtNumeroErros(), constraintsTxtErros);
            pnlPrincipal.add(lblNumeroAdvertencias, constraintsLblAdvertencias);
            pnlPrincipal.add(getTxtNumeroAdvertencias(),
                constraintsTxtAdvertencias);
            pnlPrincipal.add(lblPortaBanco, constraintsLblPortaBanco);
            pnlPrincipal.add(getTxtPortaBanco(),
                constraintsTxtPortaBanco);            
            pnlPrincipal.add(getChkVerificarAtualizacoes(),
                constraintsChkVerificarAtualizacoes);
            
            // GridBagLayout keeps its own copy of the constraints given to add, so the object can
            // be reused: changing gridy after the first add moves only the named-pipes checkbox,
            // one row below the update checkbox.
            constraintsChkVerificarAtualizacoes.gridy = 5;
            pnlPrincipal.add(getChkUsarNamedPipes(), constraintsChkVerificarAtualizacoes);
            

            // Cancel only hides and disposes the dialog; nothing is written to the configuration.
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
     * Lazy getter: the field is backed by an Alfa value and receives the validators shared with
     * the warnings field.
     */
    private JEditAlfa getTxtNumeroErros() {
        if (txtNumeroErros == null) {
            txtNumeroErros = new JEditAlfa(new Alfa("Número de Erros"), 10);
            adicionarValidadores(txtNumeroErros);
        }
        return txtNumeroErros;
    }

    private JEditAlfa getTxtNumeroAdvertencias() {
        if (txtNumeroAdvertencias == null) {
            txtNumeroAdvertencias = new JEditAlfa(new Alfa("Número de Avisos"), 10);
            adicionarValidadores(txtNumeroAdvertencias);
        }
        return txtNumeroAdvertencias;
    }

    /**
     * Attaches two validators to the field's value. One is a not-null check, built with the byte 3
     * argument, that reports the required-field message. The other is
     * ValidadorParametroConfiguracao, which is given the field itself.
     */
    private void adicionarValidadores(JEditAlfa txt) {
        ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
        validadorNaoNulo
                .setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO
                        .getMensagem());
        txt.getInformacao().addValidador(validadorNaoNulo);
        txt.getInformacao().addValidador(new ValidadorParametroConfiguracao(txt));
    }
    
    /**
     * The port field is backed by an Inteiro value rather than Alfa. It gets only the not-null
     * check, not the ValidadorParametroConfiguracao used by the two limit fields.
     */
    private JEditAlfa getTxtPortaBanco() {
        if (txtPortaBanco == null) {
            txtPortaBanco = new JEditAlfa(new Inteiro(LBL_PORTA_BANCO), 5);
            ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
            validadorNaoNulo
                    .setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO
                            .getMensagem());
            txtPortaBanco.getInformacao().addValidador(validadorNaoNulo);
        }
        return txtPortaBanco;
    }    
    	
    /**
     * Lazily creates the named-pipes checkbox, checked according to the stored setting. If reading
     * the setting throws ExcecaoArquivo, the error is reported, the dialog hidden and null
     * returned. The next call tries again because the field is still null.
     */
    private JCheckBox getChkUsarNamedPipes() {
		if (chkUsarNamedPipes == null) {
			try {
				chkUsarNamedPipes  = new JCheckBox("Utilizar \"named pipes\" para conexão com o banco de dados",
				          ConfiguracoesAplicacao.getSingleton()
				              .getUsarNamedPipe());
				chkUsarNamedPipes.setFont(new Font("Dialog", Font.BOLD,
				    12));
				chkUsarNamedPipes.setBackground(Color.WHITE);
			} catch (ExcecaoArquivo e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	            this.setVisible(false);
			}

		}
		return chkUsarNamedPipes;
	}
	
	


    /**
     * Public lazy getter for the update-check checkbox, initialised from the stored
     * always-check-for-updates flag. On ExcecaoArquivo it reports the error, hides the dialog and
     * returns null, just like getChkUsarNamedPipes.
     */
    public JCheckBox getChkVerificarAtualizacoes() {
        if (chkVerificarAtualizacoes == null) {
            try {
                chkVerificarAtualizacoes = new JCheckBox(RotulosFronteira.SEMPRE_VERIFICAR_ATUALIZACOES.getTitulo(),
                          ConfiguracoesAplicacao.getSingleton()
                              .getSempreVerificarAtualizacoes());
                chkVerificarAtualizacoes.setFont(new Font("Dialog", Font.BOLD,
                    12));
                chkVerificarAtualizacoes.setBackground(Color.WHITE);
            } catch (ExcecaoArquivo e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                this.setVisible(false);
            }
        }
        return chkVerificarAtualizacoes;
    }
    
    /**
     * Handles confirmation. The current port and named-pipe values are read from the singleton
     * before any setter runs, so they can be compared with the edited values afterwards. Any
     * exception, including a NumberFormatException from Integer.parseInt on a field's formatted
     * content, is reported; the fields are then reloaded from the singleton and the dialog is
     * hidden.
     */
    protected void btnOkClick() {
        try {
            if (isCamposPreenchidosCorretamente()) { 
            	
            	 int portaBancoAtual = ConfiguracoesAplicacao.getSingleton()
                                                .getPortaBanco();            		  
            	 // Parsed once here and reused both for setPortaBanco and for the restart check
            	 // below.
            	 int portaBancoAlterada = Integer.parseInt(txtPortaBanco
            			                                    .getInformacao()
            			                                    .getConteudoFormatado());
            	 
            	 boolean pipeAtual = ConfiguracoesAplicacao.getSingleton()
                 							.getUsarNamedPipe();            		  
            	 boolean pipeAlterada = chkUsarNamedPipes.isSelected();
                 
                // Saves the file once before the new values are set; the file is saved again after
                // all setters have run.
                ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();


                ConfiguracoesAplicacao.getSingleton()
                                      .setNumeroMaximoDeErros(Integer.parseInt(txtNumeroErros
                                                        			.getInformacao().getConteudoFormatado()));

                ConfiguracoesAplicacao.getSingleton()
                .setNumeroMaximoDeAdvertencias(Integer.parseInt(txtNumeroAdvertencias
                  			.getInformacao().getConteudoFormatado()));
                
                ConfiguracoesAplicacao.getSingleton()
                .setPortaBanco(portaBancoAlterada);
                
                // Failures of these two setters are caught here. After the error is reported and
                // the dialog hidden, the method still goes on to the final save and the success
                // message.
                try {
                    ConfiguracoesAplicacao.getSingleton()
                                          .setSempreVerificarAtualizacoes(chkVerificarAtualizacoes
                                        		                              .isSelected());
                    ConfiguracoesAplicacao.getSingleton()
                    					  .setUsarNamedPipe(chkUsarNamedPipes
                                        		                              .isSelected());
				} catch (ExcecaoArquivo e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					this.setVisible(false);
				}

            	ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
                ExibirMensagem
                        .obterUnicaInstancia()
                        .exibirMensagemSucesso(
                                MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_SALVO
                                        .getMensagem());
                // A restart is needed when either connection setting changed. For example, stored
                // port 1527 and field text 1528 give 1527 != 1528, so the restart warning is shown
                // and InicializacaoSistema.acaoSair is called. Changing only the two limits or the
                // update flag skips this branch.
                if ((pipeAtual != pipeAlterada) || (portaBancoAtual != portaBancoAlterada)){
                	 ExibirMensagem
                     		.obterUnicaInstancia()
                     		.exibirMensagemAviso(
                             br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema.MSG_REINICIAR_PVA
                                     .getMensagem());
                	 InicializacaoSistema.acaoSair();
                }
                this.setVisible(false);

            } else {
                // Validation failed: nothing is saved and the dialog is not hidden, so the user
                // can correct the fields.
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                        MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE
                                .getMensagem());
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            carregarDadosConfiguracoes();
            this.setVisible(false);
        }
    }

    /**
     * Turns validation on for all three text fields, then checks them in order with short-circuit
     * &&, so once one field fails the later ones are not checked. The form must already be built,
     * as the fields are used without null checks.
     */
    public boolean isCamposPreenchidosCorretamente() {
        txtNumeroErros.setValidar(true);
        txtNumeroAdvertencias.setValidar(true);
        txtPortaBanco.setValidar(true);        
        return txtNumeroErros.chamaValidacao()
                && txtNumeroAdvertencias.chamaValidacao()
                && txtPortaBanco.chamaValidacao();
    }
}
