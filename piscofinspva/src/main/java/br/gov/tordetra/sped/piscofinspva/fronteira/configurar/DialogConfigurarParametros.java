package br.gov.tordetra.sped.piscofinspva.fronteira.configurar;

import br.gov.tordetra.comum.swing.dialogs.padrao.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.validador.ValidadorParametroConfiguracao;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;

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
 * Dialog {@link JDialogPadrao} onde são configurados os parametros de erros e
 * avisos excedidos na validação de documentos e o parametro de verificacao de
 * atualizacoes a serem aplicadas na base dados do PVA.
 */
public class DialogConfigurarParametros extends JDialogPadrao {

	private static final String LBL_PORTA_BANCO = "Porta do banco de dados";
	/**
	 * Constante de serialização.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * JContentPane.
	 */
	private JPanel jContentPane = null;

	/**
	 * Painel central.
	 */
	private JPanel pnlPrincipal = null;

	/**
	 * lblNumeroErros.
	 */
	private JLabel lblNumeroErros = null;

	/**
	 * Text Field para o campo: NumeroErros.
	 */
	private JEditAlfa txtNumeroErros = null;

	/**
	 * lblNumeroAdvertencias.
	 */
	private JLabel lblNumeroAdvertencias = null;

	/**
	 * Text Field para o campo: NumeroAdvertencias.
	 */
	private JEditAlfa txtNumeroAdvertencias = null;

	/**
	 * lblPortaBanco.
	 */
	private JLabel lblPortaBanco = null;

	/**
	 * Text Field para o campo: porta do banco de dados.
	 */
	private JEditInteiro txtPortaBanco = null;

	/**
	 * Check box para verificar se o PVA deve verificar a existencia de
	 * atualizacoes das tabelas dos documentos como PIS/Pasep, COFINS etc...
	 * antes de iniciar o processo de verificacao de pendencias.
	 */
	private JCheckBox chkVerificarAtualizacoes = null;

	/**
	 * Check box para verificar se quando o programa for gerar o arquivo
	 * corrigido do COFINS dever ser aproveitados os dados do correspondentes do
	 * documento do PIS.
	 */
	private JCheckBox chkRecuperarDadosPisCofins = null;

	/**
	 * Check box para verificar se o PVA deve utilizar "named pipes" para a URL
	 * de conexão com o banco de dados embarcado.
	 */
	private JCheckBox chkUsarNamedPipes = null;

	/**
	 * Construtor.
	 * 
	 * @param janelaPai
	 *            defina a janela pai.
	 * @param modal
	 *            defina modal.
	 */
	public DialogConfigurarParametros(final JFrame janelaPai, final boolean modal) {
		super(janelaPai, modal);
		initialize();
	}

	private void initialize() {
		// The content pane must be built before the data is loaded, because
		// carregarDadosConfiguracoes writes straight into fields that only exist once
		// getPnlPrincipal has created them.
		setSize(600, 390);		
		setLocationRelativeTo(getParent());
		setTitle(TitulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
		getJContentPane();
		// Loading runs after the check boxes were already built with their stored values. The
		// named-pipes box is set a second time here.
		carregarDadosConfiguracoes();
	}

	/**
	 * Realiza a carga do número máximo de erros e avisos do documento gravados
	 * no arquivo de configurações, colocando essas informações nos componentes
	 * de tela pertinentes.
	 */
	private void carregarDadosConfiguracoes() {
		try {
			txtNumeroErros.getInformacao().setConteudo(String.valueOf(
							ConfiguracoesAplicacao.getSingleton()
									.getNumeroMaximoDeErros()));
			txtNumeroAdvertencias.getInformacao()
					.setConteudo(
							String.valueOf(ConfiguracoesAplicacao
									.getSingleton()
									.getNumeroMaximoDeAdvertencias()));
			txtPortaBanco.getInformacao().setConteudo(String.valueOf(
					ConfiguracoesAplicacao.getSingleton().getPortaBanco()));
			chkUsarNamedPipes.setSelected(ConfiguracoesAplicacao.getSingleton().getUsarNamedPipe());
		} catch (ExcecaoArquivo e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			setVisible(false);
		}
	}

	/**
	 * Adiciona o painel central.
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
		jContentPane = (JPanel) getContentPane();
		jContentPane.setSize(new Dimension(351, 214));
		// The same panel is added to the content pane and then to the central panel. Swing allows
		// a component to have only one parent, so the second add moves it out of the content pane.
		jContentPane.add(getPnlPrincipal(), constraintsPnlPrincipal);
		ajustarPnlAjuda();
		getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
	}

	/**
	 * Permite definir o titulo e a mensagem de ajuda do painel.
	 */
	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TitulosFronteira.CONFIGURAR_PARAMETROS.getTitulo());
		getPnlAjuda().setTextoAjuda(TitulosFronteira.CONFIGURAR_PARAMETROS.getDescricaoAjuda());
	}

	/**
	 * Método que cria o painel principal {@link JPanel} onde ficarão os campos
	 * de número máximo de erros e avisos, a porta do banco de dados e as
	 * opções de configuração.
	 * 
	 * @return {@link JPanel}
	 */
	private JPanel getPnlPrincipal() {
		if (pnlPrincipal == null) {

			GridBagConstraints constraintsLblErros = new GridBagConstraints();
			constraintsLblErros.anchor = GridBagConstraints.WEST;
			constraintsLblErros.insets = new Insets(5, 5, 5, 5);
			constraintsLblErros.gridy = 0;
			constraintsLblErros.gridx = 0;
			constraintsLblErros.gridwidth = 1;
			constraintsLblErros.weightx = 1D;

			GridBagConstraints constraintsTxtErros = new GridBagConstraints();
			constraintsTxtErros.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtErros.insets = new Insets(5, 5, 5, 5);
			constraintsTxtErros.gridy = 0;
			constraintsTxtErros.gridx = 1;
			constraintsTxtErros.gridwidth = 1;
			constraintsTxtErros.weightx = 1.0D;

			lblNumeroErros = new JLabel();
			lblNumeroErros.setText("Número máximo de erros");
			lblNumeroErros.setFont(new Font("Dialog", Font.BOLD, 12));

			GridBagConstraints constraintsLblAdvertencias = new GridBagConstraints();
			constraintsLblAdvertencias.anchor = GridBagConstraints.WEST;
			constraintsLblAdvertencias.insets = new Insets(5, 5, 5, 5);
			constraintsLblAdvertencias.gridy = 1;
			constraintsLblAdvertencias.gridx = 0;
			constraintsLblAdvertencias.gridwidth = 1;
			constraintsLblAdvertencias.weightx = 1D;

			GridBagConstraints constraintsTxtAdvertencias = new GridBagConstraints();
			constraintsTxtAdvertencias.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtAdvertencias.insets = new Insets(5, 5, 5, 5);
			constraintsTxtAdvertencias.gridy = 1;
			constraintsTxtAdvertencias.gridx = 1;
			constraintsTxtAdvertencias.gridwidth = 1;
			constraintsTxtAdvertencias.weightx = 1.0D;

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
			constraintsTxtPortaBanco.weightx = 1.0D;

			GridBagConstraints constraintsBtnAjudaPortaBanco = new GridBagConstraints();
			constraintsBtnAjudaPortaBanco.fill = GridBagConstraints.HORIZONTAL;
			constraintsBtnAjudaPortaBanco.insets = new Insets(5, 5, 5, 5);
			constraintsBtnAjudaPortaBanco.gridy = 2;
			constraintsBtnAjudaPortaBanco.gridx = 2;
			constraintsBtnAjudaPortaBanco.gridwidth = 1;

			lblPortaBanco = new JLabel();
			lblPortaBanco.setText(LBL_PORTA_BANCO);
			lblPortaBanco.setFont(new Font("Dialog", Font.BOLD, 12));

			GridBagConstraints constraintsChkVerificarAtualizacoes = new GridBagConstraints();
			constraintsChkVerificarAtualizacoes.fill = GridBagConstraints.HORIZONTAL;
			constraintsChkVerificarAtualizacoes.insets = new Insets(5, 5, 5, 5);
			constraintsChkVerificarAtualizacoes.gridy = 3;
			constraintsChkVerificarAtualizacoes.gridx = 0;
			// Each check box spans all three columns, including the column used by the port row,
			// so its label is never cut off.
			constraintsChkVerificarAtualizacoes.gridwidth = 3;
			constraintsChkVerificarAtualizacoes.weightx = 1.0D;

			GridBagConstraints constraintsChkRecuperarDadosPisCofins = new GridBagConstraints();
			constraintsChkRecuperarDadosPisCofins.fill = GridBagConstraints.HORIZONTAL;
			constraintsChkRecuperarDadosPisCofins.insets = new Insets(5, 5, 5, 5);
			constraintsChkRecuperarDadosPisCofins.gridy = 4;
			constraintsChkRecuperarDadosPisCofins.gridx = 0;
			constraintsChkRecuperarDadosPisCofins.gridwidth = 3;
			constraintsChkRecuperarDadosPisCofins.weightx = 1.0D;

			GridBagConstraints constraintsChkUsarNamedPipes = new GridBagConstraints();
			constraintsChkUsarNamedPipes.fill = GridBagConstraints.HORIZONTAL;
			constraintsChkUsarNamedPipes.insets = new Insets(5, 5, 5, 5);
			constraintsChkUsarNamedPipes.gridy = 5;
			constraintsChkUsarNamedPipes.gridx = 0;
			constraintsChkUsarNamedPipes.gridwidth = 3;
			constraintsChkUsarNamedPipes.weightx = 1.0D;

			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());

			pnlPrincipal.add(lblNumeroErros, constraintsLblErros);
			pnlPrincipal.add(getTxtNumeroErros(), constraintsTxtErros);
			pnlPrincipal.add(lblNumeroAdvertencias, constraintsLblAdvertencias);
			pnlPrincipal.add(getTxtNumeroAdvertencias(),
					constraintsTxtAdvertencias);
			pnlPrincipal.add(lblPortaBanco,constraintsLblPortaBanco);
			pnlPrincipal.add(getTxtPortaBanco(),constraintsTxtPortaBanco);
			pnlPrincipal.add(getChkVerificarAtualizacoes(),
					constraintsChkVerificarAtualizacoes);
			pnlPrincipal.add(getChkRecuperarDadosPisCofins(),
					constraintsChkRecuperarDadosPisCofins);
			pnlPrincipal.add(getChkUsarNamedPipes(), constraintsChkUsarNamedPipes);
			// The cancel action is registered only while the panel is first built, because the
			// null guard keeps it from being registered twice. Cancel saves nothing.
			getPnlRodape().registrarAcaoBotaoCancelar(
				    new ActionListener() {
				        public void actionPerformed(final ActionEvent e) {
				        	DialogConfigurarParametros.this.setVisible(false);
				        	DialogConfigurarParametros.this.dispose();
				        }
				    }
				);
		}
		return pnlPrincipal;
	}

	/**
	 * Recupera o componente para capturar o número máximo de erros.
	 */
	private JEditAlfa getTxtNumeroErros() {
		if (txtNumeroErros == null) {
			txtNumeroErros = new JEditAlfa(new Alfa("Número de Erros"), 10);
			adicionarValidadores(txtNumeroErros);
		}
		return txtNumeroErros;
	}

	/**
	 * Recupera o componente para capturar o número máximo de avisos.
	 */
	private JEditAlfa getTxtNumeroAdvertencias() {
		if (txtNumeroAdvertencias == null) {
			txtNumeroAdvertencias = new JEditAlfa(new Alfa("Número de Avisos"),
					10);
			adicionarValidadores(txtNumeroAdvertencias);
		}
		return txtNumeroAdvertencias;
	}

	/**
	 * Adiciona os validadores do componente.
	 */
	private void adicionarValidadores(final JEditAlfa txt) {
		// Each validated field gets its own validator instance, so its error message belongs to
		// that field alone.
		ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
		validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO
				.getMensagem());
		txt.getInformacao().addValidador(validadorNaoNulo);
		// The non-null check is added first, so an empty value is caught as a missing required
		// field before the parameter rule is checked.
		txt.getInformacao().addValidador(
				new ValidadorParametroConfiguracao(txt));
	}
	
	/**
	 * Recupera o componente da porta do banco
	 */
	private JEditInteiro getTxtPortaBanco() {
		if (txtPortaBanco == null) {
			// The port field is an integer field and only gets the non-null check. No range is
			// enforced here, so any integer the field accepts will be stored.
			txtPortaBanco = new JEditInteiro(new Inteiro(LBL_PORTA_BANCO));
			ValidadorNaoNulo validadorNaoNulo = new ValidadorNaoNulo((byte) 3);
			validadorNaoNulo.setMensagemValidacao(MensagensValidador.MSG_CAMPO_OBRIGATORIO
					.getMensagem());
			txtPortaBanco.getInformacao().addValidador(validadorNaoNulo);			
		}
		return txtPortaBanco;
	}

	/**
	 * Recupera o componente para a marcacao do parametro que indica
	 * se o PVA deve sempre atualizar a versao das tabelas antes de
	 * verificar pendencias.
	 */
	private JCheckBox getChkVerificarAtualizacoes() {
		if (chkVerificarAtualizacoes == null) {
			// If reading the configuration fails, the field stays null and null is returned.
			// Adding it to the panel and reading isSelected later would then fail.
			try {
				chkVerificarAtualizacoes = new JCheckBox(
						"Sempre atualizar a versão das tabelas antes de verificar pendências",
						ConfiguracoesAplicacao.getSingleton()
								.getSempreVerificarAtualizacoes());
				chkVerificarAtualizacoes.setFont(new Font("Dialog", Font.BOLD,
						12));
			} catch (ExcecaoArquivo e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				setVisible(false);
			}
		}
		return chkVerificarAtualizacoes;
	}

	/**
	 * Recupera o componente que indica se os dados do PIS devem ser
	 * recuperados para o COFINS.
	 */
	private JCheckBox getChkRecuperarDadosPisCofins() {
		if (chkRecuperarDadosPisCofins == null) {
			try {
				chkRecuperarDadosPisCofins = new JCheckBox(
						"Recuperar dados do PIS para COFINS",
						ConfiguracoesAplicacao.getSingleton()
								.getRecuperarDadosPisCofins());
				chkRecuperarDadosPisCofins.setFont(new Font("Dialog",
						Font.BOLD, 12));
			} catch (ExcecaoArquivo e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				setVisible(false);
			}
		}
		return chkRecuperarDadosPisCofins;
	}
	
	/**
	 * Recupera o componente para a marcacao do parametro que indica se o PVA deve utilizar "named pipes" para a conexão com o banco de dados.
	 */
	private JCheckBox getChkUsarNamedPipes() {
		if (chkUsarNamedPipes == null) {
			try {
				chkUsarNamedPipes = new JCheckBox(
						"Utilizar \"named pipes\" para conexão com o banco de dados",
						ConfiguracoesAplicacao.getSingleton()
								.getUsarNamedPipe());
				chkUsarNamedPipes.setFont(new Font("Dialog", Font.BOLD,
						12));
			} catch (ExcecaoArquivo e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				setVisible(false);
			}
		}
		return chkUsarNamedPipes;
	}

	/**
	 * Handles the OK button. It validates the fields, saves every parameter and exits the
	 * application when a connection parameter changed.
	 */
	protected void btnOkClick() {
		try {
			boolean pipeAtual = false;
			boolean pipeAlterada = false;
			int portaAtual = 0;
			int portaAlterada = 0;
			
			if (isCamposPreenchidosCorretamente()) {
				// The current port and named-pipe flag are read before any setter runs, because
				// after the setters the singleton would return the new values and no change could
				// ever be detected.
				portaAtual = ConfiguracoesAplicacao.getSingleton().getPortaBanco();
				// This parse cannot fail on an empty value, because it only runs after the field
				// has passed its non-null validator.
				portaAlterada = Integer.parseInt(txtPortaBanco.getInformacao().getConteudoFormatado());
				pipeAtual = ConfiguracoesAplicacao.getSingleton().getUsarNamedPipe();
				pipeAlterada = chkUsarNamedPipes.isSelected();
				
				// The file is written once before the setters run, so a failure here leaves the
				// stored values unchanged and goes to the outer catch, which reloads the fields
				// from the configuration.
				ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
				// The two limit fields are text fields (JEditAlfa), so parsing depends on
				// ValidadorParametroConfiguracao having accepted the text. Text it accepts that is
				// not an integer makes parseInt throw, which reaches the outer catch.
				ConfiguracoesAplicacao.getSingleton().setNumeroMaximoDeErros(Integer.parseInt(txtNumeroErros.getInformacao().getConteudoFormatado()));
				ConfiguracoesAplicacao.getSingleton().setNumeroMaximoDeAdvertencias(Integer.parseInt(txtNumeroAdvertencias.getInformacao().getConteudoFormatado()));
				ConfiguracoesAplicacao.getSingleton().setPortaBanco(Integer.parseInt(txtPortaBanco.getInformacao().getConteudoFormatado()));
				// A failure in these three setters is handled here and hides the dialog, but
				// execution goes on. The file is still written and success is still shown, even if
				// only some of the check box values were stored.
				try {
					ConfiguracoesAplicacao.getSingleton().setSempreVerificarAtualizacoes(chkVerificarAtualizacoes.isSelected());
					ConfiguracoesAplicacao.getSingleton().setRecuperarDadosPisCofins(chkRecuperarDadosPisCofins.isSelected());
					ConfiguracoesAplicacao.getSingleton().setUsarNamedPipe(chkUsarNamedPipes.isSelected());
				} catch (ExcecaoArquivo e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
					setVisible(false);
				}
				ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();				
				ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
						MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_SALVO
								.getMensagem());
				
				// A changed port or named-pipe flag only takes effect on the database connection
				// after a restart, so the user is warned and the application exits. Changes to the
				// error or warning limits, or to the other check boxes, never force an exit.
				if (pipeAtual != pipeAlterada || portaAlterada != portaAtual) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_REINICIAR_PVA.getMensagem());
					InicializacaoSistema.acaoSair();
				}
				
				setVisible(false);
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
						MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE
								.getMensagem());
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			carregarDadosConfiguracoes();
			setVisible(false);
		}
	}

	/**
	 * Verifica e retorna se os campos insidos no JPanel estão corretos de acordo
	 * com os vlidadores configurados em cada um dos campos.
	 * 
	 * @return true caso os campos estejam ok.
	 */
	public boolean isCamposPreenchidosCorretamente() {
		// Validation is switched on for all three fields first, so that chamaValidacao actually
		// runs the validators and does not skip them.
		txtNumeroErros.setValidar(true);
		txtNumeroAdvertencias.setValidar(true);
		txtPortaBanco.setValidar(true);
		
		// The port field is validated only when both limit fields pass, so at most one field's
		// error is reported at a time.
		boolean valido = txtNumeroErros.chamaValidacao() && txtNumeroAdvertencias.chamaValidacao();
		if (valido) {
			valido = txtPortaBanco.chamaValidacao();
		}
		if (valido) {
			return true;
		} else {
			return false;
		}
	}
}
