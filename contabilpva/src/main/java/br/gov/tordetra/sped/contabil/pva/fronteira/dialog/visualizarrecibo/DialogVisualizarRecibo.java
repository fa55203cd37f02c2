/*
 * A Swing dialog in which the user picks a bookkeeping file and its receipt file, then opens the
 * receipt report for them. The constructor builds the layout. Each "Localizar" button writes a
 * chooser result into one of two shared path fields and into its text field. btnOkClick, the OK
 * action, first checks that both text fields are filled. It then overwrites the two path fields
 * with the text contents and calls visualizarRecibo. That method loads the bookkeeping file and
 * checks its signatures, and visualizaRecibo matches the receipt against it before showing the
 * report in a modal viewer.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.dialog.visualizarrecibo;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Alfa;

public class DialogVisualizarRecibo extends JDialogPadrao {

    /**
     * Font family shared by both labels and both "Localizar" buttons.
     */
    private static final String FONT_DIALOG = "Dialog";

	private static final long serialVersionUID = 1L;

    /**
     * Used both as the label text and as the Alfa name of the matching text field.
     * validarCampoVazio quotes the label text in its error message.
     */
    private static final String LBL_ARQ_ESC = "Arquivo de Escrituração";
    private static final String LBL_ARQ_REC = "Arquivo de Recibo";
    
    private JPanel pnlPrincipal = null;
    private JLabel lblArquivoEscrituracao = null;
    private JEditAlfa txtArquivoEscrituracao = null;
    private JLabel lblAquivoRecibo = null;
    private JEditAlfa txtArquivoRecibo = null;

    /**
     * Written first by the matching "Localizar" handler, then overwritten in btnOkClick with the
     * text field's formatted content. Later steps therefore use what the field holds at OK time,
     * including any typed edits.
     */
    private String caminhoArquivoEscrituracaoSelecionado;
    private String caminhoArquivoReciboSelecionado;

    public DialogVisualizarRecibo(Frame janelaPai, boolean modal) {
        super(janelaPai, modal);
        init();
    }

	/**
	 * Configura o jPanel para ser visualizado em um modal.
	 * 
	 */
    private void init() {

        // The size is set before centering, so setLocationRelativeTo centers the dialog at its
        // final size.
        this.setSize(650, 350);
        this.setLocationRelativeTo(getParent());
        this.setTitle("Localizar recibo de entrega");

        getJContentPane();
        getContentPane().setBackground(new java.awt.Color(248, 230, 201));
    }

	/**
	 * Constroi o layout da tela.
	 * 
	 */
	private void getJContentPane() {
		// Places the main panel in row 1, spanning two columns and growing in both directions.
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1;
		constraintsPnlPrincipal.weighty = 1;
		constraintsPnlPrincipal.gridwidth = 2;
		constraintsPnlPrincipal.gridy = 1;

        JPanel jContentPane = (JPanel) this.getContentPane();
        jContentPane.setSize(new Dimension(341, 194));
		jContentPane.add(getPanelPrincipal(), constraintsPnlPrincipal);
        
        ajustarPnlAjuda();
        // getPanelPrincipal builds its panel lazily, so this returns the instance already added
        // above. A Swing component has one parent, so this add moves that panel out of the content
        // pane into the central panel, using the same constraints.
        this.getPnlCentral().add(getPanelPrincipal(),
                constraintsPnlPrincipal);
    }


    @SuppressWarnings("deprecation")
	private void ajustarPnlAjuda() {

        // Fills the help panel's title and text from the LOCALIZAR_RECIBO_ESCRITURACAO entry.
        getPnlAjuda().setTitulo(
                TitulosFronteira.LOCALIZAR_RECIBO_ESCRITURACAO.getTitulo());

        getPnlAjuda().setTextoAjuda(
                TitulosFronteira.LOCALIZAR_RECIBO_ESCRITURACAO
                        .getDescricaoAjuda());
    }

	/**
	 * Retorna o panel principal da tela.
	 * 
	 */
	private JPanel getPanelPrincipal() {
		// Built only once. Later calls return the same panel and do not register the cancel action
		// a second time.
		if (pnlPrincipal == null) {


			// The grid has the bookkeeping label, field and button in columns 0 to 2 of row 0, and
			// the receipt row repeats that layout in row 1.
			GridBagConstraints constraintsLblArqEsc = new GridBagConstraints();
			constraintsLblArqEsc.anchor = GridBagConstraints.WEST;
			constraintsLblArqEsc.insets = new Insets(5, 5, 5, 5);
            constraintsLblArqEsc.gridy = 0;
			constraintsLblArqEsc.gridx = 0;
            constraintsLblArqEsc.gridwidth = 1;
            constraintsLblArqEsc.weightx = 1;

            GridBagConstraints constraintsTxtArqEsc = new GridBagConstraints();
            constraintsTxtArqEsc.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtArqEsc.insets = new Insets(5,5,5,5);
            constraintsTxtArqEsc.gridy = 0;
            constraintsTxtArqEsc.gridx = 1;
            constraintsTxtArqEsc.gridwidth = 1;
            constraintsTxtArqEsc.weightx = 1;

            GridBagConstraints constraintsBtnArqEsc = new GridBagConstraints();
            constraintsBtnArqEsc.fill = GridBagConstraints.VERTICAL;
            constraintsBtnArqEsc.insets = new Insets(5,5,5,5);
            constraintsBtnArqEsc.gridy = 0;
            constraintsBtnArqEsc.gridx = 2;
            constraintsBtnArqEsc.gridwidth = 1;
            constraintsBtnArqEsc.weightx = 1;

             lblArquivoEscrituracao = new JLabel();
            lblArquivoEscrituracao.setText(LBL_ARQ_ESC);
            lblArquivoEscrituracao.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));

            GridBagConstraints constraintsLblArqRec = new GridBagConstraints();
            constraintsLblArqRec.anchor = GridBagConstraints.WEST;
            constraintsLblArqRec.insets = new Insets(5,5,5,5);
            constraintsLblArqRec.gridy = 1;
            constraintsLblArqRec.gridx = 0;
            constraintsLblArqRec.gridwidth = 1;


            GridBagConstraints constraintsTxtArqRec = new GridBagConstraints();
            constraintsTxtArqRec.fill = GridBagConstraints.HORIZONTAL;
            constraintsTxtArqRec.insets = new Insets(5,5,5,5);
            constraintsTxtArqRec.gridy = 1;
            constraintsTxtArqRec.gridx = 1;
            constraintsTxtArqRec.gridwidth = 1;
            constraintsTxtArqRec.weightx = 1;

            GridBagConstraints constraintsBtnArqRec = new GridBagConstraints();
            constraintsBtnArqRec.fill = GridBagConstraints.VERTICAL;
            constraintsBtnArqRec.insets = new Insets(5,5,5,5);
            constraintsBtnArqRec.gridy = 1;
            constraintsBtnArqRec.gridx = 2;
            constraintsBtnArqRec.gridwidth = 1;
            constraintsBtnArqRec.weightx = 1;

            GridBagConstraints constraintsBtnAjudaArqRec = new GridBagConstraints();
            constraintsBtnAjudaArqRec.fill = GridBagConstraints.HORIZONTAL;
            constraintsBtnAjudaArqRec.insets = new Insets(5,5,5,5);
            constraintsBtnAjudaArqRec.gridy = 1;
            constraintsBtnAjudaArqRec.gridx = 2;
            constraintsBtnAjudaArqRec.gridwidth = 1;

            lblAquivoRecibo = new JLabel();
            lblAquivoRecibo.setText(LBL_ARQ_REC);
            lblAquivoRecibo.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));

            // Panel principal
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
			pnlPrincipal.add(lblArquivoEscrituracao, constraintsLblArqEsc);
            // The text fields are created here, before the buttons are added. The button handlers
            // use the text fields directly and rely on them existing.
            pnlPrincipal.add(this.getTxtArquivoEscrituracao(), constraintsTxtArqEsc);

            pnlPrincipal.add(lblAquivoRecibo, constraintsLblArqRec);
            pnlPrincipal.add(this.getTxtArquivoRecibo(), constraintsTxtArqRec);

            pnlPrincipal.add(this.getBtnArquivoEscrituracao(), constraintsBtnArqEsc);
            pnlPrincipal.add(this.getBtnArquivoRecibo(), constraintsBtnArqRec);

            // Cancel hides and disposes the dialog. No path is read and no file is opened.
            this.getPnlRodape().registrarAcaoBotaoCancelar(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    setVisible(false);
                    dispose();
                }
            });

		}
		return pnlPrincipal;
	}

    private JEditAlfa getTxtArquivoEscrituracao() {
        if(txtArquivoEscrituracao == null){
            txtArquivoEscrituracao = new JEditAlfa(new Alfa(LBL_ARQ_ESC), 255);
        }
        return txtArquivoEscrituracao;
    }

    private JEditAlfa getTxtArquivoRecibo() {
        if(txtArquivoRecibo == null){
            txtArquivoRecibo = new JEditAlfa(new Alfa(LBL_ARQ_REC),255);
        }
        return txtArquivoRecibo;
    }

    private JButton getBtnArquivoEscrituracao(){
        // Creates a new button on every call. getPanelPrincipal calls it only once, inside its
        // lazy block.
        JButton btnArquivoEscrituracao = new JButton();
        btnArquivoEscrituracao.addActionListener(new ActionBtnArquivoEscrituracao());
        btnArquivoEscrituracao.setText("Localizar");
        btnArquivoEscrituracao.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));
        btnArquivoEscrituracao.setIcon(new ImageIcon(DialogVisualizarRecibo.class.getResource("/imagens/icones/geral/icon_lupa.png")));

        return btnArquivoEscrituracao;
    }

    private class ActionBtnArquivoEscrituracao implements ActionListener {

        public void actionPerformed (ActionEvent e){

            // Stores the chosen path in the shared field and shows it in the text field.
            // btnOkClick later reads the text field back into the shared field.
            caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TitulosFronteira.LOCALIZAR_ECD_PARA_VISUALIZAR_RECIBO.getTitulo());
            txtArquivoEscrituracao.getInformacao().setConteudo(caminhoArquivoEscrituracaoSelecionado);

        }
    }

    private JButton getBtnArquivoRecibo(){
        JButton btnArquivoRecibo = new JButton();
        btnArquivoRecibo.addActionListener(new ActionBtnArquivoRecibo());
        btnArquivoRecibo.setText("Localizar");
        btnArquivoRecibo.setFont(new Font(FONT_DIALOG, Font.BOLD, 12));
        btnArquivoRecibo.setIcon(new ImageIcon(DialogVisualizarRecibo.class.getResource("/imagens/icones/geral/icon_lupa.png")));

        return btnArquivoRecibo;
    }

    private class ActionBtnArquivoRecibo implements ActionListener {

        public void actionPerformed (ActionEvent e){

            caminhoArquivoReciboSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TitulosFronteira.LOCALIZAR_RECIBO.getTitulo());
            txtArquivoRecibo.getInformacao().setConteudo(caminhoArquivoReciboSelecionado);

        }
    }

    /**
	 * Executa ação do botão OK
	 * 
	 */
	protected void btnOkClick() {
		// An exception from validation or from viewing the receipt goes to the shared exception
		// handler, and then this dialog is hidden.
		try {

			// Valida preenchimento correto do formulário
            String erroValidacao = this.isCamposPreenchidosCorretamente();

            if (erroValidacao == null) {
                // The paths are re-read from the text fields so that typed edits override the
                // earlier chooser results.
                caminhoArquivoEscrituracaoSelecionado = this.txtArquivoEscrituracao.getInformacao().getConteudoFormatado();
                caminhoArquivoReciboSelecionado = this.txtArquivoRecibo.getInformacao().getConteudoFormatado();
                visualizarRecibo();
          
			} else {
				ExibirMensagem
						.obterUnicaInstancia()
						.exibirMensagemErro(
								MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE
										.getMensagem()
										+ "\n"
										+ erroValidacao);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			setVisible(false);
		}
	}

	/**
	 * Validar o formulário
	 * 
	 * @return String
	 * */
	public String isCamposPreenchidosCorretamente() {

        // Merges the results of both checks. If both fields are empty, the result is the two
        // messages joined by a newline. If only the receipt field is empty, it is that one
        // message. If both are filled, it is null, which btnOkClick treats as valid.
        String erroValidacao = null;
        // Verifica se os campos de caminho dos arquivos de escrituração e de recibo estão vazios
        erroValidacao = validarCampoVazio(lblArquivoEscrituracao,
                this.txtArquivoEscrituracao.getInformacao().toString());
        if (erroValidacao != null) {
            String erroRecibo = validarCampoVazio(lblAquivoRecibo, this.txtArquivoRecibo.getInformacao().toString());
            if (erroRecibo != null) {
                erroValidacao = (erroValidacao
                        + "\n" + erroRecibo);
            }

        } else {
            erroValidacao = validarCampoVazio(lblAquivoRecibo,
                    this.txtArquivoRecibo.getInformacao().toString());
        }

		return erroValidacao;
	}

    /**
     * Valida se um dado campo está vazio
     * @param lbl
     * @param valorStr
     *                 return String
     * */
    private String validarCampoVazio(JLabel lbl, String valorStr) {

        String msgErro = null;
        // The message is built before the check and quotes the label text, for example "Preecha o
        // campo (Arquivo de Recibo) com o caminho do arquivo!".
        msgErro = "Preecha o campo (" + lbl.getText() + ") com o caminho do arquivo!";

        if (StringUtils.isEmpty(valorStr))
        {
            return msgErro;
        }

        return null;

    }

    private void visualizarRecibo() {
        
    	// Returns without any message when no bookkeeping path is set.
    	if(caminhoArquivoEscrituracaoSelecionado == null || caminhoArquivoEscrituracaoSelecionado.equals("")) {
    		return;
    	}
		ArquivoDeEscrituracao arquivoDeEscrituracao = null;
		try {

			arquivoDeEscrituracao = new ArquivoDeEscrituracao(
					caminhoArquivoEscrituracaoSelecionado.replace('\\', '/'));

			Escrituracao escrituracao = ControleEscrituracao.getSingleton()
					.getEscrituracao(arquivoDeEscrituracao);

			/* Recuperar as informações de assinatura de uma Escrituração. */
			IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle
					.getSingleton().getServico(IControleAssinarEscrituracao.class);
			// Reads the signature data of the loaded bookkeeping. The receipt check later relies
			// on at least one entry.
			List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura
					.recuperarInformacoesAssinaturasSemBanco(escrituracao);

			// With no signatures, only an error is shown. The finally block still closes the file.
			if (dadosAssinaturas == null || dadosAssinaturas.isEmpty()) {
				ExibirMensagem
						.obterUnicaInstancia()
						.exibirMensagemErro(
								MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO
										.getMensagem());
				return;
			}

			// All signatures must pass. For example, with three signatures where the second fails,
			// the loop stops after two checks with assinaturaOk false.
			boolean assinaturaOk = true;

			for (DadosAssinatura da : dadosAssinaturas) {
				if (!da.isAssinaturaOK()) {
					assinaturaOk = false;
					break;
				}
			}

			visualizaRecibo(escrituracao, dadosAssinaturas, assinaturaOk);
			
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} finally {
			// Runs after the modal report dialog is closed, because showing that dialog blocks
			// until then. Failures and early returns also reach this block.
			if (arquivoDeEscrituracao != null) {
				arquivoDeEscrituracao.fecharArquivo();
			}
		}
    }

	/**
	 * Shows the receipt report only when every signature passed. JRException can come from the
	 * report step.
	 */
	private void visualizaRecibo(Escrituracao escrituracao, List<DadosAssinatura> dadosAssinaturas, boolean assinaturaOk) throws JRException {
		if(!assinaturaOk) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
		} else {
			// Returns silently when no receipt path is set. In that case the report is not shown
			// and this dialog stays open.
			if(caminhoArquivoReciboSelecionado == null || caminhoArquivoReciboSelecionado.equals("")) {
				return;
			}

			File arquivoRecibo = new File(caminhoArquivoReciboSelecionado);

			Recibo recibo = new Recibo(arquivoRecibo);

			// The original file size comes from the first signature entry only. It is passed with
			// the bookkeeping file to the SHA-1 helper, and the result is stored as the hash
			// without signature.
			long tamanhoArqOriginal = dadosAssinaturas.get(0).getTamanhoArquivoOriginal(); 

			escrituracao.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo()), tamanhoArqOriginal));
			// The receipt is rejected when it is not valid for the bookkeeping's CNPJ or when its
			// transmitted hash differs from the hash just computed. The exception reaches the
			// catch in visualizarRecibo, and the file is still closed.
			if (!recibo.eValido(escrituracao.getCnpj())
					|| !recibo.getHashArquivoOriginalTransmitido().equals(
							escrituracao.getHashArquivoSemAssinatura())) {
				throw FabricaExcecao
				.getExcecaoRecibo(MensagensSistema.MSG_RECIBO_INVALIDO
						.getMensagem());
			}

			// Links the receipt to its bookkeeping before the report is generated from the
			// receipt.
			recibo.setEscrituracao(escrituracao);

			// The version is set from this bookkeeping before the report service is looked up from
			// the same factory.
			FabricaControle.getSingleton().setarVersao(escrituracao);

			IControleGerarRelatorios controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle
					.getSingleton().getServico(IControleGerarRelatorios.class);
			IRelatorio relatorioRecibo = controleGerarRelatorios
					.gerarRelatorioReciboTransmissao(recibo);
			JDialogRelatorio dr = new JDialogRelatorio();
			dr.setVisible(false);
			dr.setTitle(TitulosFronteira.VISUALIZAR_RECIBO.getTitulo());

			dr.setResizable(true);
			dr.setModal(true);

			// The JasperViewer is never shown itself. Only its content pane and size are moved
			// into the modal report dialog.
			JasperViewer jv = new JasperViewer(
					relatorioRecibo.getTodasAsPaginas(), false);
			UtilRelatorios.initSynth(jv);

			jv.setVisible(false);
			dr.setContentPane(jv.getContentPane());
			dr.setSize(jv.getSize());
			dr.setLocationRelativeTo(null);
			// This dialog is hidden first, so that only the modal report dialog is visible while
			// it blocks.
			setVisible(false);
			dr.setVisible(true);
		}
	}

}
