/*
 * Lets the user pick a transmitted escrituração file and its receipt file, checks both, and shows
 * the receipt report. The constructor builds the form once through init, getJContentPane and the
 * lazy getters, and the two Localizar buttons write the chosen paths into the text fields. On OK,
 * btnOkClick checks that both fields are filled, copies their text into the two path fields and
 * calls visualizarRecibo. visualizarRecibo loads the escrituração, requires every recovered
 * signature to be valid and passes control to mostrarDialog. mostrarDialog checks the receipt
 * against the CNPJ and a SHA-1 hash, then opens a modal report viewer that can only save as PDF.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JRViewer2;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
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
import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.JRSaveContributor;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Alfa;

public class DialogLocalizarVisualizarRecibo extends JDialogPadrao {

	private static final long serialVersionUID = 1L;
	
	private static final String TITULO_LOCALIZAR_RECIBO_ESCRITURACAO = "Localizar recibo de escrituração contábil fiscal transmitida";
	private static final String TITULO_LOCALIZAR_RECIBO_ESCRITURACAO_AJUDA = "Informe a localização da escrituração transmitida e do seu respectivo recibo";
	private static final String TITULO_LOCALIZAR_ECF_PARA_VISUALIZAR_RECIBO = "Informe a localização da escrituração transmitida";
	private static final String TITULO_LOCALIZAR_RECIBO = "Informe a localização do recibo. Arquivo *.REC";
	private static final String TITULO_VISUALIZAR_RECIBO = "Recibo de Transmissão";
	/**
	 * Each label text is passed to the Alfa of its field and shown as label text;
	 * validarCampoVazio reads it back through lbl.getText() when building the empty-field message.
	 */
	private static final String LBL_ARQ_ESC = "Arquivo de Escrituração";
	private static final String LBL_ARQ_REC = "Arquivo de Recibo";
	
	private JPanel pnlPrincipal = null;
	
	private JLabel lblArquivoEscrituracao = null;
	private JEditAlfa txtArquivoEscrituracao = null;
	
	private JLabel lblAquivoRecibo = null;
	private JEditAlfa txtArquivoRecibo = null;
	
	/**
	 * Set by the Localizar buttons, then overwritten in btnOkClick from the fields' formatted
	 * content, so a typed path replaces an earlier chooser pick. visualizarRecibo and
	 * mostrarDialog read these values.
	 */
	private String caminhoArquivoEscrituracaoSelecionado;
	private String caminhoArquivoReciboSelecionado;

	
	public DialogLocalizarVisualizarRecibo(Frame janelaPai, boolean modal) {
		super(janelaPai, modal);
		init();
	}

	/**
	 * Size and centring are set before the content is built; the background colour is applied only
	 * after the panels are added.
	 */
	private void init() {
		
		setSize(650, 350);
		setLocationRelativeTo(getParent());
		setTitle("Localizar recibo de entrega");
		
		getJContentPane();
		
		getContentPane().setBackground(new Color(248, 230, 201));
	}
	
	/**
	 * Despite its name, this returns nothing: it places the main panel and sets the help texts.
	 */
	private void getJContentPane(){
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0;
		constraintsPnlPrincipal.fill =GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new java.awt.Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1.0;
		constraintsPnlPrincipal.weighty = 1.0;
		constraintsPnlPrincipal.gridwidth = 2;
		constraintsPnlPrincipal.gridy = 1;

		// The cast requires the content pane supplied by JDialogPadrao to be a JPanel, otherwise
		// it throws ClassCastException.
		JPanel jContentPane = (JPanel) getContentPane();
		jContentPane.setSize(new Dimension(341, 194));
		
		jContentPane.add(getPanelPrincipal(), constraintsPnlPrincipal);
		
		ajustarPnlAjuda();
		
		// Swing allows one parent per component, so this second add moves the same panel out of
		// the content pane into the central panel. Both adds use the same constraints: row 1,
		// spanning two columns and filling both ways.
		getPnlCentral().add(getPanelPrincipal(), constraintsPnlPrincipal);
	}
	
	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TITULO_LOCALIZAR_RECIBO_ESCRITURACAO);
		getPnlAjuda().setTextoAjuda(TITULO_LOCALIZAR_RECIBO_ESCRITURACAO_AJUDA);
	}
	
	
	//PANEL PRINCIPAL
	private JPanel getPanelPrincipal() {
		// Built only on the first call, so the cancel action below is registered once. The grid
		// has two rows (escrituração, then receipt), each with the label in column 0, the text
		// field in column 1 and the Localizar button in column 2.
		if (pnlPrincipal == null) {
			
			GridBagConstraints constraintsLblArqEsc = new GridBagConstraints();
			constraintsLblArqEsc.anchor = GridBagConstraints.WEST;
			constraintsLblArqEsc.insets = new java.awt.Insets(5, 5,5, 5);
			constraintsLblArqEsc.gridy = 0;
			constraintsLblArqEsc.gridx = 0;
			constraintsLblArqEsc.gridwidth = 1;
			constraintsLblArqEsc.weightx = 1;
			
			GridBagConstraints constraintsTxtArqEsc = new GridBagConstraints();
			constraintsTxtArqEsc.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtArqEsc.insets = new java.awt.Insets(5, 5,5, 5);
			constraintsTxtArqEsc.gridy = 0;
			constraintsTxtArqEsc.gridx = 1;
			constraintsTxtArqEsc.gridwidth = 1;
			constraintsTxtArqEsc.weightx = 1;
			
			GridBagConstraints constraintsBtnArqEsc = new GridBagConstraints();
			constraintsBtnArqEsc.fill = GridBagConstraints.EAST;
			constraintsBtnArqEsc.insets = new java.awt.Insets(5, 5,5, 5);
			constraintsBtnArqEsc.gridy = 0;
			constraintsBtnArqEsc.gridx = 2;
			constraintsBtnArqEsc.gridwidth = 1;
			constraintsBtnArqEsc.weightx = 1;
			
			
			lblArquivoEscrituracao = new JLabel();
			lblArquivoEscrituracao.setText(LBL_ARQ_ESC);
			lblArquivoEscrituracao.setFont(new Font("Dialog", Font.BOLD, 12));

			GridBagConstraints constraintsLblArqRec = new GridBagConstraints();
			constraintsLblArqRec.anchor = GridBagConstraints.WEST;
			constraintsLblArqRec.insets = new java.awt.Insets(5, 5,5, 5);
			constraintsLblArqRec.gridy = 1;
			constraintsLblArqRec.gridx = 0;
			constraintsLblArqRec.gridwidth = 1;
			
			GridBagConstraints constraintsTxtArqRec = new GridBagConstraints();
			constraintsTxtArqRec.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtArqRec.insets = new java.awt.Insets(5, 5,5, 5);
			constraintsTxtArqRec.gridy = 1;
			constraintsTxtArqRec.gridx = 1;
			constraintsTxtArqRec.gridwidth = 1;
			constraintsTxtArqRec.weightx = 1;
			
			GridBagConstraints constraintsBtnArqRec = new GridBagConstraints();
			constraintsBtnArqRec.fill = GridBagConstraints.EAST;
			constraintsBtnArqRec.insets = new java.awt.Insets(5, 5,5, 5);
			constraintsBtnArqRec.gridy = 1;
			constraintsBtnArqRec.gridx = 2;
			constraintsBtnArqRec.gridwidth = 1;
			constraintsBtnArqRec.weightx = 1;
			
			GridBagConstraints constraintsBtnAjudaArqRec = new GridBagConstraints();
			constraintsBtnAjudaArqRec.fill = GridBagConstraints.HORIZONTAL;
			constraintsBtnAjudaArqRec.insets = new java.awt.Insets(5, 5,5, 5);
			constraintsBtnAjudaArqRec.gridy = 1;
			constraintsBtnAjudaArqRec.gridx = 2;
			constraintsBtnAjudaArqRec.gridwidth = 1;
			
			lblAquivoRecibo = new JLabel();
			lblAquivoRecibo.setText(LBL_ARQ_REC);
			lblAquivoRecibo.setFont(new Font("Dialog", Font.BOLD, 12));
			
			pnlPrincipal = new JPanel();
			pnlPrincipal.setLayout(new GridBagLayout());
			pnlPrincipal.setBorder(BorderFactory.createEmptyBorder());
			pnlPrincipal.add(lblArquivoEscrituracao, constraintsLblArqEsc);
			pnlPrincipal.add(getTxtArquivoEscrituracao(), constraintsTxtArqEsc); 
			pnlPrincipal.add(lblAquivoRecibo, constraintsLblArqRec); 
			pnlPrincipal.add(getTxtArquivoRecibo(), constraintsTxtArqRec); 
			pnlPrincipal.add(getBtnArquivoEscrituracao(), constraintsBtnArqEsc);
			pnlPrincipal.add(getBtnArquivoRecibo(), constraintsBtnArqRec); 
			
			// Cancel hides and disposes this dialog.
			getPnlRodape().registrarAcaoBotaoCancelar(e -> {
					setVisible(false);
					dispose();
			});
		}//if ( pnlPrincipal == null )
		
		return pnlPrincipal; 
	}//getPanelPrincipal
	
	private JEditAlfa getTxtArquivoEscrituracao(){
		// Lazily created, so the panel builder and the button listeners share one instance. The
		// listeners use the field directly and rely on the constructor having built the panel.
		if(txtArquivoEscrituracao == null){
			txtArquivoEscrituracao = new JEditAlfa(new Alfa(LBL_ARQ_ESC), 255);
		}
	
		return txtArquivoEscrituracao;
	}
	
	private JEditAlfa getTxtArquivoRecibo(){
		if(txtArquivoRecibo == null){
			txtArquivoRecibo = new JEditAlfa(new Alfa(LBL_ARQ_REC), 255);
		}
	
		return txtArquivoRecibo;
	}
	
	
	/**
	 * Each call creates a new button with its own listener; getPanelPrincipal calls it once.
	 */
	private JButton getBtnArquivoEscrituracao() {
		JButton btnArquivoEscrituracao = new JButton();

		btnArquivoEscrituracao.addActionListener(new ActionBtnArquivoEscrituracao());

		btnArquivoEscrituracao.setText("Localizar");
		btnArquivoEscrituracao.setFont(new Font("Dialog", Font.BOLD, 12));
		btnArquivoEscrituracao.setIcon(new ImageIcon(DialogLocalizarVisualizarRecibo.class.getResource("/imagens/icones/geral/icon_lupa.png")));
		
		return btnArquivoEscrituracao;
	}

	private class ActionBtnArquivoEscrituracao implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The chooser result is stored and also shown in the field; btnOkClick later re-reads
			// the field, so an edited path wins.
			caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TITULO_LOCALIZAR_ECF_PARA_VISUALIZAR_RECIBO);
			txtArquivoEscrituracao.getInformacao().setConteudo(caminhoArquivoEscrituracaoSelecionado);
		}
	}
	
	private JButton getBtnArquivoRecibo() {
		JButton btnArquivoRecibo = new JButton();

		btnArquivoRecibo.addActionListener(new ActionBtnArquivoRecibo());

		btnArquivoRecibo.setText("Localizar");
		btnArquivoRecibo.setFont(new Font("Dialog", Font.BOLD, 12));
		btnArquivoRecibo.setIcon(new ImageIcon(DialogLocalizarVisualizarRecibo.class.getResource("/imagens/icones/geral/icon_lupa.png")));
		
		return btnArquivoRecibo;	
	}
	private class ActionBtnArquivoRecibo implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			caminhoArquivoReciboSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TITULO_LOCALIZAR_RECIBO);
			txtArquivoRecibo.getInformacao().setConteudo(caminhoArquivoReciboSelecionado);
		}
	}	

	/**
	 * A validation failure shows one message listing every empty field and keeps the dialog open.
	 * visualizarRecibo catches its own exceptions, so only exceptions from the other steps reach
	 * the handler here, which also hides the dialog.
	 */
	protected void btnOkClick() {
		try {
			String erroValidacao = isCamposPreenchidosCorretamente();
			
			if (erroValidacao == null) {
				caminhoArquivoEscrituracaoSelecionado = txtArquivoEscrituracao.getInformacao().getConteudoFormatado();
				caminhoArquivoReciboSelecionado = txtArquivoRecibo.getInformacao().getConteudoFormatado();

				visualizarRecibo();

			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem() + "\n" + erroValidacao);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			setVisible(false);
		}
	}

	/**
	 * Returns null when both fields are filled, otherwise the message of each empty field joined
	 * by a newline. Example: with both empty, the result is the escrituração message, a newline,
	 * then the receipt message; with only the receipt empty, it is just the receipt message.
	 */
	public String isCamposPreenchidosCorretamente() {
		String erroValidacao = null;
		
		erroValidacao = validarCampoVazio(lblArquivoEscrituracao, txtArquivoEscrituracao.getInformacao().toString());
		
		if(erroValidacao != null){
			String erroRecibo = validarCampoVazio(lblAquivoRecibo, txtArquivoRecibo.getInformacao().toString());
			if(erroRecibo != null){
				erroValidacao = erroValidacao + "\n" + erroRecibo;
			}
		} else {
			erroValidacao = validarCampoVazio(lblAquivoRecibo, txtArquivoRecibo.getInformacao().toString());
		}

		return erroValidacao;
	}

	/**
	 * StringUtils.isEmpty treats null and "" as empty, so a path made only of spaces passes. The
	 * message embeds the label text, for example (Arquivo de Recibo).
	 */
	private String validarCampoVazio(JLabel lbl, String valorStr) {
		String msgErro = "Preecha o campo ("+ lbl.getText() + ") com o caminho do arquivo!";

		if (StringUtils.isEmpty(valorStr)) {
			return msgErro;
		}

		return null;
	}
	
	/**
	 * Does nothing, and shows no message, when the escrituração path is null or empty.
	 */
	private void visualizarRecibo(){
		if(this.caminhoArquivoEscrituracaoSelecionado != null && !this.caminhoArquivoEscrituracaoSelecionado.equals("")){
			ArquivoDeEscrituracao arquivoDeEscrituracao = null;

			try {
				// Backslashes become forward slashes before the file is opened; for example,
				// C:\dados\a.txt becomes C:/dados/a.txt.
				arquivoDeEscrituracao = new ArquivoDeEscrituracao(this.caminhoArquivoEscrituracaoSelecionado.replace('\\', '/'));
				Escrituracao escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
				
				IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
				List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturasSemBanco(escrituracao);
				
				// A null or empty list is reported with the message for an escrituração not valid
				// for a receipt.
				if (dadosAssinaturas != null && !dadosAssinaturas.isEmpty()) {
					//Valida todas as assinaturas
					boolean assinaturaOk = true;
					
					// Stops at the first signature whose isAssinaturaOK is false; the receipt is
					// shown only when every signature passes.
					for(DadosAssinatura da : dadosAssinaturas){
						if(!da.isAssinaturaOK()){
							assinaturaOk = false;
							break;
						}
					}
					
					if(assinaturaOk){
						mostrarDialog(escrituracao, dadosAssinaturas);
					} else {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
					}
				
				}else{
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
				}
			} catch (Exception e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}finally{
				// Once the escrituração file has been opened, it is closed on every path, failures
				// included.
				if(arquivoDeEscrituracao != null){
					arquivoDeEscrituracao.fecharArquivo();
				}
			}
			
		}
	}
	
	private void mostrarDialog(Escrituracao escrituracao, List<DadosAssinatura> dadosAssinaturas) throws JRException{
		// Does nothing when the receipt path is null or empty.
		if(this.caminhoArquivoReciboSelecionado != null && !this.caminhoArquivoReciboSelecionado.equals("")){
			File arquivoRecibo = new File(caminhoArquivoReciboSelecionado);
			Recibo recibo = new Recibo(arquivoRecibo);
			
			// Uses the original size recorded in the first signature; visualizarRecibo only calls
			// this with a non-empty list.
			long tamanhoArqOriginal = dadosAssinaturas.get(0).getTamanhoArquivoOriginal();
			
			// The original size is passed to the SHA-1 helper, and the result is stored as the
			// hash without signature that the next check compares with the receipt.
			escrituracao.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo()), tamanhoArqOriginal));
			
			// The receipt must pass eValido for this escrituração's CNPJ and carry the same
			// original-file hash; if either fails, the invalid-receipt message is shown.
			if(recibo.eValido(escrituracao.getCnpj()) && recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivoSemAssinatura())){
				recibo.setEscrituracao(escrituracao);
				
				// The factory is given this escrituração through setarVersao before the report
				// service is requested from it.
				FabricaControle.getSingleton().setarVersao(escrituracao);
				IControleGerarRelatorios controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
				IRelatorio relatorioRecibo = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);
				
				JDialogRelatorio dr = new JDialogRelatorio();
				dr.setVisible(false);
				dr.setTitle(TITULO_VISUALIZAR_RECIBO);
				dr.setResizable(true);
				dr.setModal(true);
				
				// The viewer is created hidden only so the modal report dialog can borrow its
				// content pane and size.
				JasperViewerCustomizado jv = new JasperViewerCustomizado(relatorioRecibo.getTodasAsPaginas(), false);
				UtilRelatorios.initSynth(jv);
				jv.setVisible(false); 
				
				dr.setContentPane(jv.getContentPane());
				dr.setSize(jv.getSize());
				dr.setLocationRelativeTo(null);
				
				JRViewer2 jrv = jv.getViewer();
				JRSaveContributor[] saveContributor = null; 
				
				saveContributor = jrv.getTlbToolBar().getSaveContributors();
				
				// Removes every save option except PDF from the toolbar, so the receipt can only
				// be saved as PDF.
				for (int i=0; i<saveContributor.length;i++) { 
					if(!(saveContributor[i] instanceof JRPdfSaveContributor)) {
						jrv.getTlbToolBar().removeSaveContributor(saveContributor[i]);
					} 
				} 

				JasperViewerCustomizado.setViewer(jrv);
				
				// This dialog is hidden first; the report dialog is modal, so setVisible(true)
				// blocks until it is closed.
				setVisible(false);
				dr.setVisible(true);
			}else{
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
			}
		}
	}
}
