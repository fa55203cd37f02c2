/*
 * Shows a dialog where the user edits the application's stored settings: the maximum error count,
 * the maximum warning count, the database port, and two flags for updating tables and for using
 * named pipes. Construction builds the form lazily through the get methods, then copies the
 * current values from the ConfiguracoesAplicacao singleton into the text fields. On OK,
 * isCamposPreenchidosCorretamente runs three range checks in order and returns the first failure
 * message. Only when every check passes are the values written back to the singleton and the file
 * saved. A change to the port or to the named-pipe flag shows a restart warning and calls
 * InicializacaoSistema.acaoSair.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.configurarparametros;

import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;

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

/**
 * Define a janela de configurações da aplicação.
 */
public class DialogConfigurarParametros extends JDialogPadrao {

  /**
   * Prefix shared by the three validation messages; each validator closes the parenthesis after
   * the field label, giving for the port "Preecha o campo (Porta do Banco de Dados) com um número
   * inteiro no intervalo de 1 a 65000."
   */
  private static final String MSG_CAMPO = "Preecha o campo (";

  private static final String FONT_DIALOG = "Dialog";

  // Serial ID.
  private static final long serialVersionUID = 1L;

  /**
   * Used as the visible label of the first row, as the name of that field's Alfa, and inside its
   * validation message.
   */
  private static final String LBL_NUMERO_ERROS = "Número máximo de erros";

  /**
   * Names the warnings field's Alfa and appears in its validation message; the label shown on
   * screen for that row is set from a separate literal.
   */
  private static final String LBL_NUMERO_ADVERTENCIAS = "Número máximo de advertências";

  /**
   * Serves as the on-screen label, the Alfa name and the validation message text for the port
   * field.
   */
  private static final String LBL_PORTA_BANCO = "Porta do Banco de Dados";

  // Declaração de atributos
  /**
   * Define o painel principal da janela.
   */
  private JPanel pnlPrincipal = null;

  /**
   * Campo da número máximo de erros.
   */
  private JEditAlfa txtNumeroErros = null;

  /**
   * Campo da número máximo de advertências.
   */
  private JEditAlfa txtNumeroAdvertencias = null;

  /**
   * Campo da porta do Banco de Dados.
   */
  private JEditAlfa txtPortaBanco = null;

  /**
   * Its checked state is read from getSempreVerificarAtualizacoes when it is created and is
   * written back through setSempreVerificarAtualizacoes on OK.
   */
  private JCheckBox chkVerificarAtualizacoes = null;

  /**
   * Its state at OK is compared with the stored flag to decide whether the restart warning is
   * shown.
   */
  private JCheckBox chkUsarNamedPipes = null;

  /**
   * Builds the form and fills it at once; nothing here makes the window visible, so the caller
   * shows it.
   */
  public DialogConfigurarParametros(final Frame janelaPai, final boolean modal) {
    super(janelaPai, modal);
    init();
  }

  /**
   * Inicializa os componentes.
   */
  private void init() {
    setSize(550, 400);
    setLocationRelativeTo(getParent());
    setTitle(TitulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
    // Must run before carregarDadosConfiguracoes, because the three text fields are only created
    // inside getPanelPrincipal and would still be null otherwise.
    getJContentPane();

    // If reading fails, the handler reports the error and the dialog is hidden before it is ever
    // shown.
    carregarDadosConfiguracoes();

    ((JPanel) this.getContentPane()).setBorder(BorderFactory
            .createLineBorder(new Color(218, 138, 54, 200), 3));

    this.getContentPane().setBackground(new Color(248, 230, 201));
  }

  /**
   * Carrega as informações de configurações do sistema.
   */
  private void carregarDadosConfiguracoes() {
    // Each stored int becomes its decimal string, so a stored port of 5000 shows as "5000". A
    // failure on any line stops here, and the fields after it keep their previous content.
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
    } catch (final ExcecaoArquivo e) {
      // This method is also called from the catch in btnOkClick, where it reverts the fields to
      // the stored values.
      TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
      this.setVisible(false);
    }
  }

  /**
   * Monta o conteúdo da janela com o painel principal.
   */
  private void getJContentPane() {
    // These constraints give the main panel the second row, two columns wide, stretching in both
    // directions.
    final GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
    constraintsPnlPrincipal.gridx = 0;
    constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
    constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
    constraintsPnlPrincipal.weightx = 1;
    constraintsPnlPrincipal.weighty = 1;
    constraintsPnlPrincipal.gridwidth = 2;
    constraintsPnlPrincipal.gridy = 1;

    final JPanel jContentPane = (JPanel) this.getContentPane();
    jContentPane.setSize(new Dimension(341, 194));
    jContentPane.add(this.getPanelPrincipal(), constraintsPnlPrincipal);

    ajustarPnlAjuda();

    // A Swing component has a single parent, so this second add moves the main panel out of the
    // content pane and into the panel returned by getPnlCentral, using the same constraints.
    this.getPnlCentral().add(this.getPanelPrincipal(), constraintsPnlPrincipal);
  }

  /**
   * Prepara os dados do painel de ajuda.
   */
  private void ajustarPnlAjuda() {
    // The help title and text come from the same CONFIGURAR_PARAMETROS entry that supplies the
    // window title.
    this.getPnlAjuda().setTitulo(
            TitulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
    this.getPnlAjuda().setTextoAjuda(
            TitulosFronteira.CONFIGURAR_PARAMETROS.getDescricaoAjuda());
  }

  /**
   * Método que cria o painel principal da janela atual.
   * 
   * @return JPanel
   */
  private JPanel getPanelPrincipal() {
    // The panel is built only once. Later calls return the same instance, so the cancel listener
    // below is registered a single time.
    if (pnlPrincipal == null) {

      // Rows 0 to 2 each pair a label anchored west in column 0 with a field filled horizontally
      // in column 1.
      final GridBagConstraints constraintsLblErros = new GridBagConstraints();
      constraintsLblErros.anchor = GridBagConstraints.WEST;
      constraintsLblErros.insets = new Insets(5, 5, 5, 5);
      constraintsLblErros.gridy = 0;
      constraintsLblErros.gridx = 0;
      constraintsLblErros.gridwidth = 1;
      constraintsLblErros.weightx = 1;

      final GridBagConstraints constraintsTxtErros = new GridBagConstraints();
      constraintsTxtErros.fill = GridBagConstraints.HORIZONTAL;
      constraintsTxtErros.insets = new Insets(5, 5, 5, 5);
      constraintsTxtErros.gridy = 0;
      constraintsTxtErros.gridx = 1;
      constraintsTxtErros.gridwidth = 1;
      constraintsTxtErros.weightx = 1;

      final JLabel lblNumeroErros = new JLabel();
      lblNumeroErros.setText(LBL_NUMERO_ERROS);
      lblNumeroErros.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));

      final GridBagConstraints constraintsLblAdvertencias = new GridBagConstraints();
      constraintsLblAdvertencias.anchor = GridBagConstraints.WEST;
      constraintsLblAdvertencias.insets = new Insets(5, 5, 5, 5);
      constraintsLblAdvertencias.gridy = 1;
      constraintsLblAdvertencias.gridx = 0;
      constraintsLblAdvertencias.gridwidth = 1;
      constraintsLblAdvertencias.weightx = 1;

      final GridBagConstraints constraintsTxtAdvertencias = new GridBagConstraints();
      constraintsTxtAdvertencias.fill = GridBagConstraints.HORIZONTAL;
      constraintsTxtAdvertencias.insets = new Insets(5, 5, 5, 5);
      constraintsTxtAdvertencias.gridy = 1;
      constraintsTxtAdvertencias.gridx = 1;
      constraintsTxtAdvertencias.gridwidth = 1;
      constraintsTxtAdvertencias.weightx = 1;

      final JLabel lblNumeroAdvertencias = new JLabel();
      lblNumeroAdvertencias.setText("Número máximo de avisos");
      lblNumeroAdvertencias.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));

      // Unlike the other label constraints, this one keeps the default weightx of 0.
      final GridBagConstraints constraintsLblPortaBanco = new GridBagConstraints();
      constraintsLblPortaBanco.anchor = GridBagConstraints.WEST;
      constraintsLblPortaBanco.insets = new Insets(5, 5, 5, 5);
      constraintsLblPortaBanco.gridy = 2;
      constraintsLblPortaBanco.gridx = 0;
      constraintsLblPortaBanco.gridwidth = 1;

      final GridBagConstraints constraintsTxtPortaBanco = new GridBagConstraints();
      constraintsTxtPortaBanco.fill = GridBagConstraints.HORIZONTAL;
      constraintsTxtPortaBanco.insets = new Insets(5, 5, 5, 5);
      constraintsTxtPortaBanco.gridy = 2;
      constraintsTxtPortaBanco.gridx = 1;
      constraintsTxtPortaBanco.gridwidth = 1;
      constraintsTxtPortaBanco.weightx = 1;

      final JLabel lblPortaBanco = new JLabel();
      lblPortaBanco.setText(LBL_PORTA_BANCO);
      lblPortaBanco.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));

      // The two checkboxes sit on rows 4 and 5 and span three columns; no component is placed on
      // row 3.
      final GridBagConstraints constraintsChkVerificarAtualizacoes = new GridBagConstraints();
      constraintsChkVerificarAtualizacoes.fill = GridBagConstraints.HORIZONTAL;
      constraintsChkVerificarAtualizacoes.insets = new Insets(5, 5, 5, 5);
      constraintsChkVerificarAtualizacoes.gridy = 4;
      constraintsChkVerificarAtualizacoes.gridx = 0;
      constraintsChkVerificarAtualizacoes.gridwidth = 3;
      constraintsChkVerificarAtualizacoes.weightx = 1;

      pnlPrincipal = new JPanel();
      pnlPrincipal.setLayout(new GridBagLayout());
      pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
      pnlPrincipal.add(lblNumeroErros, constraintsLblErros);
      pnlPrincipal.add(getTxtNumeroErros(), constraintsTxtErros);
      pnlPrincipal.add(lblNumeroAdvertencias, constraintsLblAdvertencias);
      pnlPrincipal.add(getTxtNumeroAdvertencias(), constraintsTxtAdvertencias);
      pnlPrincipal.add(lblPortaBanco, constraintsLblPortaBanco);
      pnlPrincipal.add(getTxtPortaBanco(), constraintsTxtPortaBanco);
      pnlPrincipal.add(getChkVerificarAtualizacoes(),
              constraintsChkVerificarAtualizacoes);
      // GridBagLayout copies the constraints when a component is added, so changing gridy after
      // the first add moves only the named-pipes checkbox.
      constraintsChkVerificarAtualizacoes.gridy = 5;
      pnlPrincipal.add(getChkUsarNamedPipes(),
              constraintsChkVerificarAtualizacoes);
      // Cancel hides and disposes of the dialog without calling any setter, so edits in the fields
      // are dropped.
      this.getPnlRodape().registrarAcaoBotaoCancelar(
              new ActionListener() {

                public void actionPerformed(final ActionEvent evento) {
                  setVisible(false);
                  dispose();
                }
              });
    }
    return pnlPrincipal;
  }

  /**
   * Método que cria o campo ( Entrada de Números Inteiros ) do objeto utilizado
   * para número máximo de erros.
   * 
   * @return JEditAlfa
   */
  private JEditAlfa getTxtNumeroErros() {
    // The field is created on first use and wraps an Alfa named after the label; the same instance
    // is returned on every later call.
    if (txtNumeroErros == null) {
      txtNumeroErros = new JEditAlfa(new Alfa(LBL_NUMERO_ERROS), 4);
    }
    return txtNumeroErros;
  }

  /**
   * Método que cria o campo ( Entrada de Números Inteiros ) do objeto utilizado
   * para número máximo de advertências.
   * 
   * @return JEditAlfa
   */
  public JEditAlfa getTxtNumeroAdvertencias() {
    if (txtNumeroAdvertencias == null) {
      txtNumeroAdvertencias = new JEditAlfa(new Alfa(LBL_NUMERO_ADVERTENCIAS),
              4);
    }
    return txtNumeroAdvertencias;
  }

  /**
   * Método que cria o campo ( Entrada de Números Inteiros ) do objeto utilizado
   * para porta do Banco.
   * 
   * @return JEditAlfa
   */
  private JEditAlfa getTxtPortaBanco() {
    if (txtPortaBanco == null) {
      txtPortaBanco = new JEditAlfa(new Alfa(LBL_PORTA_BANCO), 5);
    }
    return txtPortaBanco;
  }

  /**
   * The stored flag is read once, on the first call. If the read throws ExcecaoArquivo, the
   * handler reports it, the dialog hides and the method returns null.
   */
  private JCheckBox getChkVerificarAtualizacoes() {
    if (chkVerificarAtualizacoes == null) {
      try {
        chkVerificarAtualizacoes = new JCheckBox(
                "Sempre atualizar a versão das tabelas antes de verificar pendências",
                ConfiguracoesAplicacao.getSingleton()
                        .getSempreVerificarAtualizacoes());
        chkVerificarAtualizacoes.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));
        chkVerificarAtualizacoes.setBackground(Color.WHITE);
      } catch (final ExcecaoArquivo e) {
        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        this.setVisible(false);
      }
    }
    return chkVerificarAtualizacoes;
  }

  /**
   * Follows the same lazy pattern as the updates checkbox, reading getUsarNamedPipe for the
   * initial state.
   */
  private JCheckBox getChkUsarNamedPipes() {
    if (chkUsarNamedPipes == null) {
      try {
        chkUsarNamedPipes = new JCheckBox(
                "Utilizar \"named pipes\" para conexão com o banco de dados",
                ConfiguracoesAplicacao.getSingleton().getUsarNamedPipe());
        chkUsarNamedPipes.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));
        chkUsarNamedPipes.setBackground(Color.WHITE);
      } catch (final ExcecaoArquivo e) {
        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        this.setVisible(false);
      }
    }
    return chkUsarNamedPipes;
  }

  /**
   * Evento do botão OK.
   */
  protected void btnOkClick() {
    // Validation runs first. If it returns a message, nothing is saved and the dialog stays open
    // showing that message after the standard prefix.
    try {
      final String erroValidacao = isCamposPreenchidosCorretamente();
      if (erroValidacao == null) {
        // The old port and pipe flag are read before any setter runs; read afterwards, they would
        // always match the new values and the restart check would never fire.
        final int portaAtual = ConfiguracoesAplicacao.getSingleton()
                .getPortaBanco();
        final int portaAlterada = Integer.parseInt(txtPortaBanco.getInformacao()
                .getConteudoFormatado());
        final boolean pipeAtual = ConfiguracoesAplicacao.getSingleton()
                .getUsarNamedPipe();
        final boolean pipeAlterada = chkUsarNamedPipes.isSelected();
        // This save runs while the singleton still holds the old values; the save after the
        // setters is the one that records the edited fields.
        ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
        ConfiguracoesAplicacao.getSingleton().setNumeroMaximoDeErros(
                Integer.parseInt(txtNumeroErros.getInformacao().getConteudoFormatado()));
        ConfiguracoesAplicacao.getSingleton()
                .setNumeroMaximoDeAdvertencias(
                        Integer.parseInt(txtNumeroAdvertencias.getInformacao()
                                .getConteudoFormatado()));
        // The port is parsed again from the same field text that produced portaAlterada, so the
        // stored port and the compared value agree.
        ConfiguracoesAplicacao.getSingleton().setPortaBanco(
                Integer.parseInt(txtPortaBanco.getInformacao()
                        .getConteudoFormatado()));
        // A file error here is reported and hides the dialog but does not leave the method, so the
        // save, the success message and the restart check below still run.
        try {
          ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(
                  chkVerificarAtualizacoes.isSelected());

          ConfiguracoesAplicacao.getSingleton().setUsarNamedPipe(
                  chkUsarNamedPipes.isSelected());
        } catch (final ExcecaoArquivo e) {
          TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
          this.setVisible(false);
        }
        ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();

        ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
                MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_SALVO.getMensagem());
        // For example, a stored port of 5000 with 5001 in the field differs, so the warning
        // appears and acaoSair is called; changing only the error limit skips both.
        if (pipeAtual != pipeAlterada || portaAlterada != portaAtual) {
          ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
                  MensagensSistema.MSG_REINICIAR_PVA.getMensagem());
          InicializacaoSistema.acaoSair();
        }
        setVisible(false);
      } else {
        ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
                MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE
                        .getMensagem()
                        + erroValidacao);
      }
    } catch (final Exception e) {
      TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
      // Any other failure, including a NumberFormatException from the parsing above, reverts the
      // fields to the stored values and hides the dialog.
      carregarDadosConfiguracoes();
      this.setVisible(false);
    }
  }

  /**
   * Verifica se todos os campos estão preenchidos corretamente.
   * 
   * @return a mensagem do primeiro erro encontrado, ou null se não houver erro
   */
  public String isCamposPreenchidosCorretamente() {

    // The checks run in a fixed order, errors, then warnings, then port, and stop at the first
    // failure. A null result means all three passed.
    String erroValidacao;
    erroValidacao = validarNumeroErros(txtNumeroErros.getInformacao()
            .toString());
    if (erroValidacao != null) {
      return erroValidacao;
    }
    erroValidacao = validarNumeroAdvertencias(txtNumeroAdvertencias
            .getInformacao().toString());
    if (erroValidacao != null) {
      return erroValidacao;
    }
    erroValidacao = validarNumeroPorta(txtPortaBanco.getInformacao().toString());
    if (erroValidacao != null) {
      return erroValidacao;
    }
    return null;
  }

  /**
   * Accepts 1 to 9999 inclusive: "0" and "10000" fail the range test, and text Integer.parseInt
   * rejects, such as "12a", is caught and gets the same message.
   */
  public String validarNumeroErros(final String valorStr) {
    String msgErro = MSG_CAMPO + LBL_NUMERO_ERROS
            + ") com um número inteiro no intervalo de 1 a 9999.";
    try {
      final int valor = Integer.parseInt(valorStr);
      if (valor < 1 || 9999 < valor) {
        return msgErro;
      }
      return null;
    } catch (final NumberFormatException e) {
      return msgErro;
    }
  }

  /**
   * Applies the same 1 to 9999 rule and message pattern as the error limit, naming the warnings
   * field.
   */
  public String validarNumeroAdvertencias(final String valorStr) {
    String msgErro = MSG_CAMPO + LBL_NUMERO_ADVERTENCIAS
            + ") com um número inteiro no intervalo de 1 a 9999.";
    try {
      final int valor = Integer.parseInt(valorStr);
      if (valor < 1 || 9999 < valor) {
        return msgErro;
      }
      return null;
    } catch (final NumberFormatException e) {
      return msgErro;
    }
  }

  /**
   * Accepts 1 to 65000 inclusive: "65000" passes, "65001" and "0" fail, and unparsable text gets
   * the same message through the catch.
   */
  public String validarNumeroPorta(final String valorStr) {
    String msgErro = MSG_CAMPO + LBL_PORTA_BANCO
            + ") com um número inteiro no intervalo de 1 a 65000.";
    try {
      final int valor = Integer.parseInt(valorStr);
      if (valor < 1 || 65000 < valor) {
        return msgErro;
      }
      return null;
    } catch (final NumberFormatException e) {
      return msgErro;
    }
  }

}
