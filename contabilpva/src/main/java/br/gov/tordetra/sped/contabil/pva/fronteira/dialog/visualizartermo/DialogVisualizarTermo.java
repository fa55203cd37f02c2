/*
 * Shows the authentication, notification or de-authentication term for a bookkeeping file chosen
 * by the user, next to the term file itself (.aut, .not or .des). The two Localizar buttons fill
 * the text fields through a file chooser. The OK click checks that both fields are filled, copies
 * their contents into the two path fields and calls visualizarNotificacao. That method loads the
 * escrituração, first with the current layout and then with layout 1, and checks its signatures.
 * It then sets the version, builds the term report and hands it to montaDialog, which shows it in
 * a modal report dialog. Errors go to TratadorExcecaoFronteira or are shown as messages.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.visualizartermo;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.sf.jasperreports.view.JasperViewer;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Alfa;

/**
 * Extends JDialogPadrao, which supplies the central, help and footer panels used below, and calls
 * the overridden btnOkClick when OK is pressed.
 */
public class DialogVisualizarTermo extends JDialogPadrao{

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the label text on screen, in the field's Alfa and, through lbl.getText(), in the
	 * empty-field validation message.
	 */
	private static final String LBL_ARQ_ESC = "Arquivo de Escrituração";

	private static final String LBL_ARQ_TER = "Arquivo de Autenticação/Notificação";

	private JPanel pnlPrincipal = null;

	private JLabel lblArquivoEscrituracao = null;

	private JEditAlfa txtArquivoEscrituracao = null;

	private JLabel lblAquivoNotificacao = null;

	private JEditAlfa txtArquivoNotificacao = null;

	/**
	 * Written by the Localizar action and written again from the text field on OK, so a path the
	 * user typed or edited by hand is the one used.
	 */
	private String caminhoArquivoEscrituracaoSelecionado;

	private String caminhoArquivoNotificacaoSelecionado;

	public DialogVisualizarTermo(Frame janelaPai, boolean modal) {
		super(janelaPai, modal);
		init();
	}

	/**
	 * The size is set before setLocationRelativeTo, so the dialog is centred using its final size.
	 */
	private void init() {
		setSize(650, 350);
		setLocationRelativeTo(getParent());
		setTitle("Visualizar Termo de Autenticação ou Notificação");
		getJContentPane();
		getContentPane().setBackground(new Color(0xF8, 0xE6, 0xC9));
	}

	/**
	 * getPanelPrincipal is lazy, so both add calls pass the same panel. Swing gives a component
	 * one parent, so the second add moves it from the content pane into the inherited central
	 * panel.
	 */
	private void getJContentPane(){
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5 ,10 ,10 ,10);
		constraintsPnlPrincipal.weightx = 1.0d;
		constraintsPnlPrincipal.weighty = 1.0d;
		constraintsPnlPrincipal.gridwidth = 2;
		constraintsPnlPrincipal.gridy = 1;

		JPanel jContentPane = (JPanel)this.getContentPane();
		jContentPane.setSize(new Dimension(341,194));
		jContentPane.add(getPanelPrincipal(), constraintsPnlPrincipal);
		ajustarPnlAjuda();
		getPnlCentral().add(getPanelPrincipal(),constraintsPnlPrincipal);
	}

	/**
	 * Fills the inherited help panel with the title and help text for this screen.
	 */
	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TitulosFronteira.VISUALIZAR_AUTENTICACAO_NOTIFICACAO.getTitulo());
		getPnlAjuda().setTextoAjuda(TitulosFronteira.VISUALIZAR_AUTENTICACAO_NOTIFICACAO.getDescricaoAjuda());
	}

	/**
	 * Builds the panel once, as two rows of label, text field and Localizar button in grid columns
	 * 0, 1 and 2. The cancel action is registered inside the null guard, so it is registered only
	 * once.
	 */
	private JPanel getPanelPrincipal() {
		if (pnlPrincipal == null) {

			GridBagConstraints constraintsLblArqEsc = new GridBagConstraints();
			constraintsLblArqEsc.anchor = GridBagConstraints.WEST;
			constraintsLblArqEsc.insets = new Insets(5, 5, 5, 5);
			constraintsLblArqEsc.gridy = 0;
			constraintsLblArqEsc.gridx = 0;
			constraintsLblArqEsc.gridwidth = 1;
			constraintsLblArqEsc.weightx = 1.0d;

			GridBagConstraints constraintsTxtArqEsc = new GridBagConstraints();
			constraintsTxtArqEsc.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtArqEsc.insets = new Insets(5, 5, 5, 5);
			constraintsTxtArqEsc.gridy = 0;
			constraintsTxtArqEsc.gridx = 1;
			constraintsTxtArqEsc.gridwidth = 1;
			constraintsTxtArqEsc.weightx = 1.0d;

			GridBagConstraints constraintsBtnArqEsc = new GridBagConstraints();
			constraintsBtnArqEsc.fill = GridBagConstraints.EAST;
			constraintsBtnArqEsc.insets = new Insets(5, 5, 5, 5);
			constraintsBtnArqEsc.gridy = 0;
			constraintsBtnArqEsc.gridx = 2;
			constraintsBtnArqEsc.gridwidth = 1;
			constraintsBtnArqEsc.weightx = 1.0d;

			lblArquivoEscrituracao = new JLabel();
			lblArquivoEscrituracao.setText(LBL_ARQ_ESC);
			lblArquivoEscrituracao.setFont(new Font("Dialog", Font.BOLD, 12));

			GridBagConstraints constraintsLblArqRec = new GridBagConstraints();
			constraintsLblArqRec.anchor = GridBagConstraints.WEST;
			constraintsLblArqRec.insets = new Insets(5, 5, 5, 5);
			constraintsLblArqRec.gridy = 1;
			constraintsLblArqRec.gridx = 0;
			constraintsLblArqRec.gridwidth = 1;


			GridBagConstraints constraintsTxtArqRec = new GridBagConstraints();
			constraintsTxtArqRec.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtArqRec.insets = new Insets(5, 5, 5, 5);
			constraintsTxtArqRec.gridy = 1;
			constraintsTxtArqRec.gridx = 1;
			constraintsTxtArqRec.gridwidth = 1;
			constraintsTxtArqRec.weightx = 1.0d;

			GridBagConstraints constraintsBtnArqRec = new GridBagConstraints();
			constraintsBtnArqRec.fill = GridBagConstraints.EAST;
			constraintsBtnArqRec.insets = new Insets(5, 5, 5, 5);
			constraintsBtnArqRec.gridy = 1;
			constraintsBtnArqRec.gridx = 2;
			constraintsBtnArqRec.gridwidth = 1;
			constraintsBtnArqRec.weightx = 1.0d;

			GridBagConstraints constraintsBtnAjudaArqRec = new GridBagConstraints();
			constraintsBtnAjudaArqRec.fill = GridBagConstraints.HORIZONTAL;
			constraintsBtnAjudaArqRec.insets = new Insets(5, 5, 5, 5);
			constraintsBtnAjudaArqRec.gridy = 1;
			constraintsBtnAjudaArqRec.gridx = 2;
			constraintsBtnAjudaArqRec.gridwidth = 1;

			lblAquivoNotificacao = new JLabel();
			lblAquivoNotificacao.setText(LBL_ARQ_TER);
			lblAquivoNotificacao.setFont(new Font("Dialog", Font.BOLD, 12));

			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
			pnlPrincipal.add(lblArquivoEscrituracao,constraintsLblArqEsc);
			pnlPrincipal.add(getTxtArquivoEscrituracao(),constraintsTxtArqEsc);
			pnlPrincipal.add(lblAquivoNotificacao,constraintsLblArqRec);
			pnlPrincipal.add(getTxtArquivoNotificacao(),constraintsTxtArqRec);
			pnlPrincipal.add(getBtnArquivoEscrituracao(),constraintsBtnArqEsc);
			pnlPrincipal.add(getBtnArquivoNotificacao(),constraintsBtnArqRec);


			// Cancel hides the dialog and then releases its window resources.
			getPnlRodape().registrarAcaoBotaoCancelar(e -> {
				setVisible(false);
				dispose();
			});

		}
		return pnlPrincipal;
	}

	/**
	 * Created lazily so the layout, the button actions and the validation all use the same field
	 * instance.
	 */
	private JEditAlfa getTxtArquivoEscrituracao() {
		if (txtArquivoEscrituracao == null) {
			txtArquivoEscrituracao = new JEditAlfa(new Alfa(LBL_ARQ_ESC), 255);
		}
		return txtArquivoEscrituracao;
	}

	private JEditAlfa getTxtArquivoNotificacao() {
		if (txtArquivoNotificacao == null) {
			txtArquivoNotificacao = new JEditAlfa(new Alfa(LBL_ARQ_TER), 255);
		}
		return txtArquivoNotificacao;
	}

	/**
	 * Builds a new button on each call; getPanelPrincipal calls it once, inside its null guard.
	 */
	private JButton getBtnArquivoEscrituracao() {
		JButton btnArquivoEscrituracao = new JButton();
		btnArquivoEscrituracao.addActionListener(new ActionBtnArquivoEscrituracao());
		btnArquivoEscrituracao.setText("Localizar");
		btnArquivoEscrituracao.setFont(new Font("Dialog", Font.BOLD, 12));
		btnArquivoEscrituracao.setIcon(new ImageIcon(DialogVisualizarTermo.class.getResource("/imagens/icones/geral/icon_lupa.png")));
		return btnArquivoEscrituracao;
	}

	private class ActionBtnArquivoEscrituracao implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Stores the chosen path and shows it in the field; the OK click reads it back from
			// the field.
			caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TitulosFronteira.LOCALIZAR_ECD_PARA_VISUALIZAR_RECIBO.getTitulo());
			txtArquivoEscrituracao.getInformacao().setConteudo(caminhoArquivoEscrituracaoSelecionado);
		}
	}

	private JButton getBtnArquivoNotificacao() {
		JButton btnArquivoNotificacao = new JButton();
		btnArquivoNotificacao.addActionListener(new ActionBtnArquivoNotificacao());
		btnArquivoNotificacao.setText("Localizar");
		btnArquivoNotificacao.setFont(new Font("Dialog", Font.BOLD, 12));
		btnArquivoNotificacao.setIcon(new ImageIcon(DialogVisualizarTermo.class.getResource("/imagens/icones/geral/icon_lupa.png")));
		return btnArquivoNotificacao;
	}

	private class ActionBtnArquivoNotificacao implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			caminhoArquivoNotificacaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TitulosFronteira.LOCALIZAR_NOTIFICACAO_AUTENTICACAO.getTitulo(),
					new FiltroExtensaoArquivo(new String[]{".aut",".not",".des"},"*.aut; *.not; *.des"));
			txtArquivoNotificacao.getInformacao().setConteudo(caminhoArquivoNotificacaoSelecionado);
		}
	}

	@Override
	protected void btnOkClick() {

		try {

			// A null result means both fields are filled; otherwise the error text lists each
			// empty field.
			String erroValidacao = isCamposPreenchidosCorretamente();
			if (erroValidacao == null) {
				// Reads the formatted field contents, not the values kept by the Localizar
				// actions, so edits made after choosing a file are used.
				caminhoArquivoEscrituracaoSelecionado = txtArquivoEscrituracao.getInformacao().getConteudoFormatado();
				caminhoArquivoNotificacaoSelecionado = txtArquivoNotificacao.getInformacao().getConteudoFormatado();
				visualizarNotificacao();
			}
			else {
				// The generic message is shown first, followed on a new line by the field-specific
				// text.
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem()+"\n" +erroValidacao);
			}

		}catch(Exception e){
			// Any exception from validation or viewing ends here, and the dialog is hidden after
			// it has been handled.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			this.setVisible(false);
		}
	}

	/**
	 * Valida os campos da tela. Caso haja algum erro na validação, retorna a mensagem de erro;
	 * caso contrário, retorna null.
	 */
	public String isCamposPreenchidosCorretamente() {

		// Checks both fields so the user sees every problem at once. With both fields empty it
		// returns two messages joined by a newline. With only the term field empty it returns just
		// that field's message.
		String erroValidacao = null;

		erroValidacao = validarCampoVazio(lblArquivoEscrituracao, txtArquivoEscrituracao.getInformacao().toString());
		if (erroValidacao != null) {
			String erroNotificacao = validarCampoVazio(lblAquivoNotificacao, txtArquivoNotificacao.getInformacao().toString());
			if (erroNotificacao != null) {
				erroValidacao += "\n" + erroNotificacao;
			}
		}else {
			erroValidacao = validarCampoVazio(lblAquivoNotificacao, txtArquivoNotificacao.getInformacao().toString());
		}

		return erroValidacao;
	}

	/**
	 * StringUtils.isEmpty counts both null and "" as empty, but not a blank such as " ", so a path
	 * made only of spaces passes this check.
	 */
	private String validarCampoVazio(JLabel lbl, String valorStr) {
		String msgErro = "Preecha o campo ("+ lbl.getText() +") com o caminho do arquivo!";
		if (StringUtils.isEmpty(valorStr)) {
			return msgErro;
		}

		return null;
	}

	private void visualizarNotificacao() {
		// Only the escrituração path is tested for null and only the term path for "". btnOkClick
		// calls this only after validation has passed.
		if (caminhoArquivoEscrituracaoSelecionado != null && !caminhoArquivoNotificacaoSelecionado.equals("")) {
			ArquivoDeEscrituracao arquivoDeEscrituracao = null;
			ExcecaoEscrituracaoInvalida excecaoleiaute1 = null;
			Escrituracao escrituracao = null;
			try {
				// Backslashes are turned into forward slashes before the file is opened, so paths
				// in Windows form are accepted.
				arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracaoSelecionado.replace('\\', '/'));

				// Tries the current layout first. If that fails, it tries layout 1, and if both
				// fail it rethrows the first exception, so the error shown comes from the
				// current-layout attempt.
				try {
					escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
				} catch (ExcecaoEscrituracaoInvalida e) {
					excecaoleiaute1 = e;
					try {
						escrituracao = ControleEscrituracao.getSingleton().getEscrituracaoLeiaute1(arquivoDeEscrituracao);
					} catch (ExcecaoEscrituracaoInvalida ee) {
						throw excecaoleiaute1;
					}
				}

				// Gets the signature service from the factory and reads the signature data from
				// the loaded escrituração.
				IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
				List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturasSemBanco(escrituracao);
				// When a signature is invalid, verificaAssinaturas has already shown the error, so
				// the method only returns; the finally block still closes the file.
				if (!verificaAssinaturas(escrituracao, dadosAssinaturas)){
					return;
				}

				// The version is set from this escrituração before the report service is looked up
				// and used.
				FabricaControle.getSingleton().setarVersao(escrituracao);
				IControleGerarRelatorios controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
				// The term path gets the same slash replacement as the escrituração path before
				// the report is built.
				IRelatorio relatorioRecibo = controleGerarRelatorios.gerarRelatorioVisualizarTermoNotificacaoComplementar(escrituracao, caminhoArquivoNotificacaoSelecionado.replace('\\', '/'));
				montaDialog(escrituracao,relatorioRecibo);

			} catch (Exception e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				return;
			}finally {
				// Closes the file on every path, including the early return after a signature
				// failure and the exception path.
				if(arquivoDeEscrituracao != null) {
					arquivoDeEscrituracao.fecharArquivo();
				}
			}

		}
	}

	/**
	 * Monta o JDialogRelatorio com o relatório do visualizar notificação.
	 */
	private void montaDialog(Escrituracao escrituracao, IRelatorio relatorioRecibo) {
		// The JasperViewer is never shown itself; it only supplies the content pane and size for
		// the report dialog. This dialog is hidden first, and because the report dialog is modal,
		// setVisible(true) blocks until it is closed.
		if(relatorioRecibo != null){
			JDialogRelatorio dr = new JDialogRelatorio();
			dr.setVisible(false);
			dr.setTitle(tituloRelatorio(escrituracao));
			dr.setResizable(true);
			dr.setModal(true);
			JasperViewer jv =  new JasperViewer(relatorioRecibo.getTodasAsPaginas(), false);
			UtilRelatorios.initSynth(jv);
			jv.setVisible(false);
			dr.setContentPane(jv.getContentPane());
			dr.setSize(jv.getSize());
			dr.setLocationRelativeTo(null);
			this.setVisible(false);
			dr.setVisible(true);
		}else{
			// A null report means the term file could not be turned into a report; the exception
			// is caught and handled in visualizarNotificacao.
			throw FabricaExcecao.getExcecaoRecibo(MensagensSistema.MSG_ARQUIVO_NOTIFICACAO_AUTENTICACAO_INVALIDO.getMensagem());
		}
	}

	/**
	 * Verifica se todas as assinaturas são válidas. Senão retorna false 
	 *
	 * @param escrituracao
	 * @param dadosAssinaturas
	 * @return true se todas as assinaturas estão OK, false se houve assinatura inválida
	 */
	private boolean verificaAssinaturas(Escrituracao escrituracao, List<DadosAssinatura> dadosAssinaturas) {

		// Starts as true, so a null or empty signature list counts as valid, and the report is
		// then built without a hash or descriptor data.
		boolean assinaturaOk = true;

		if ((dadosAssinaturas != null) && (!dadosAssinaturas.isEmpty())) {

			for (DadosAssinatura da : dadosAssinaturas) {
				// Stops at the first invalid signature, since one is enough to reject the file.
				if (!da.isAssinaturaOK()) {
					assinaturaOk = false;
					break;
				}
			}

			if(assinaturaOk) {

				// Only when every signature is valid: the SHA-1 of the escrituração's file is
				// computed with the original file size recorded in the first signature and stored
				// on the escrituração.
				long tamanhoArqOriginal = dadosAssinaturas.get(0).getTamanhoArquivoOriginal();
				escrituracao.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo()), tamanhoArqOriginal));

				importaDadosAssinatura(dadosAssinaturas, escrituracao);
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
			}
		}

		return assinaturaOk;
	}

	/**
	 * Importa os dados da ID do XML descritor da escrituração e versão do XML descritor da escrituração
	 * @param dadosAssinaturas
	 * @param escrituracao
	 */
	private void importaDadosAssinatura(List<DadosAssinatura> dadosAssinaturas, Escrituracao escrituracao) {
		// Reads the descriptor id and version only from the first signature; if it carries no
		// escrituração data, both fields stay as they were.
		if (dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura() != null){

			int idXmlDescritorEscrituracao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getIdXmlDescritorEscrituracao();
			escrituracao.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(idXmlDescritorEscrituracao));

			int versaoDoDescritorEscrituracaoUtilizadoValidacao = dadosAssinaturas.get(0).getDadosDaEscrituracaoNaAssinatura().getVersaoXmlDescritorEscrituracao();
			escrituracao.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(versaoDoDescritorEscrituracaoUtilizadoValidacao);

		}
	}

	/**
	 * Obtém o título do relatório correspondente ao estado da escrituração.
	 *
	 * @param escrituracao
	 *
	 * @return o título do relatório, ou null se o estado não tiver relatório correspondente
	 */
	private String tituloRelatorio(EntidadeDeArquivoImportado escrituracao) {
		// Chooses the title from the state: AUTENTICADO gives the authentication term,
		// SOB_EXIGENCIA or INDEFERIDO give the notification, and DESAUTENTICADO gives the
		// de-authentication term. Any other state leaves the title null.
		EnumRelatorios relatorioEnum = null;

		EntidadeDeArquivoImportado entidadeArquivoImportado = escrituracao;

		if (entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.AUTENTICADO)) {
			relatorioEnum = EnumRelatorios.VISUALIZAR_TERMO_AUTENTICACAO;
		} else if (entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.SOB_EXIGENCIA)
				|| entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.INDEFERIDO)) {
			relatorioEnum = EnumRelatorios.VISUALIZAR_NOTIFICACAO;
		}else if (entidadeArquivoImportado.getEstado().equals(EnumEstadoEscrituracao.DESAUTENTICADO)) {
			relatorioEnum = EnumRelatorios.VISUALIZAR_TERMO_DESAUTENTICACAO;
		}

		// Returns the chosen report's description, or null when no state matched.
		return relatorioEnum != null ? relatorioEnum.getDescricao() : null;
	}

}
