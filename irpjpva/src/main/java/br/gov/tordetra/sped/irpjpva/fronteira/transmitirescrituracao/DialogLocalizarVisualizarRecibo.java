/*
 * Lets the user pick a transmitted bookkeeping file and its receipt file, then shows the receipt
 * as a report if both check out. Each Localizar button stores a chosen path in a field and in a
 * read-only text box. On OK, btnOkClick validates both boxes, copies their contents back into the
 * path fields and calls visualizarRecibo. That method reads the bookkeeping file, requires at
 * least one signature with every one passing, and compares the receipt's hash and CNPJ with the
 * file. Only then does it hide this dialog and open a modal report viewer.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.transmitirescrituracao;

import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.fronteira.comum.SelecionarArquivo;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JRViewer2;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.padrao.synth.JDialogPadrao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;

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

import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.JRSaveContributor;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Alfa;

/**
 * Modal or modeless form holding the two selected paths, which btnOkClick refreshes from the text
 * boxes before visualizarRecibo reads them.
 */
public class DialogLocalizarVisualizarRecibo extends JDialogPadrao {

	private static final long serialVersionUID = 1L;
	private static final String TITULO_LOCALIZAR_RECIBO_ESCRITURACAO = "Localizar recibo de escrituração contábil fiscal transmitida";
	private static final String TITULO_LOCALIZAR_RECIBO_ESCRITURACAO_AJUDA = "Informe a localização da escrituração transmitida e do seu respectivo recibo";
	private static final String TITULO_LOCALIZAR_ECF_PARA_VISUALIZAR_RECIBO = "Informe a localização da escrituração transmitida";
	private static final String TITULO_LOCALIZAR_RECIBO = "Informe a localização do recibo. Arquivo *.REC";
	private static final String TITULO_VISUALIZAR_RECIBO = "Recibo de Transmissão";
	private static final String LBL_ARQ_ESC = "Arquivo de Escrituração";
	private static final String LBL_ARQ_REC = "Arquivo de Recibo";

	private JPanel jContentPane = null;
	private JPanel pnlPrincipal = null;
	private JLabel lblArquivoEscrituracao = null; 
	private JEditAlfa txtArquivoEscrituracao = null;
	private JButton btnArquivoEscrituracao = null;
	private JLabel lblAquivoRecibo = null; 
	private JEditAlfa txtArquivoRecibo = null;
	private JButton btnArquivoRecibo = null;

	/**
	 * Set by the Localizar action and then overwritten in btnOkClick from the text box, so the
	 * text box is what counts at OK time.
	 */
	private String caminhoArquivoEscrituracaoSelecionado;	
	private String caminhoArquivoReciboSelecionado;

	public DialogLocalizarVisualizarRecibo(Frame janelaPai, boolean modal) {
		super(janelaPai, modal);
		initialize();
	}

	private void initialize() {
		// The size is set before setLocationRelativeTo because centering uses the dialog's current
		// size; reversing them would place a zero-sized window.
		this.setSize(650, 350);
		this.setLocationRelativeTo(this.getParent());
		this.setTitle("Localizar recibo de entrega");
		this.getJContentPane();
		this.getContentPane().setBackground(new Color(248, 230, 201));
	}

	private void getJContentPane() {
		GridBagConstraints constraintsPnlPrincipal = new GridBagConstraints();
		constraintsPnlPrincipal.gridx = 0; 
		constraintsPnlPrincipal.fill = GridBagConstraints.BOTH;
		constraintsPnlPrincipal.insets = new Insets(5, 10, 10, 10);
		constraintsPnlPrincipal.weightx = 1.0; 
		constraintsPnlPrincipal.weighty = 1.0; 
		constraintsPnlPrincipal.gridwidth = 2;
		constraintsPnlPrincipal.gridy = 1; 	

		// The main panel is added to the content pane and then to the central panel; in Swing a
		// component has one parent, so the second add moves it.
		jContentPane = (JPanel)getContentPane();
		jContentPane.setSize(new Dimension(341, 194));
		jContentPane.add(getPnlPrincipal(), constraintsPnlPrincipal);

		ajustarPnlAjuda();

		getPnlCentral().add(getPnlPrincipal(), constraintsPnlPrincipal);
	}

	private void ajustarPnlAjuda() {
		getPnlAjuda().setTitulo(TITULO_LOCALIZAR_RECIBO_ESCRITURACAO);
		getPnlAjuda().setTextoAjuda(TITULO_LOCALIZAR_RECIBO_ESCRITURACAO_AJUDA);
	}

	/**
	 * Built once and cached; the cancel listener is registered inside the null check, so it is
	 * attached to the footer a single time.
	 */
	private JPanel getPnlPrincipal() {
		if (pnlPrincipal == null) {
			
			// Grid of two rows and three columns: row 0 holds the bookkeeping label, text box and
			// button, row 1 the receipt ones; column 1 stretches horizontally.
			GridBagConstraints constraintsLblArqEsc = new GridBagConstraints();
			constraintsLblArqEsc.anchor = GridBagConstraints.WEST;
			constraintsLblArqEsc.insets = new Insets(5, 5, 5, 5);
			constraintsLblArqEsc.gridy = 0;			
			constraintsLblArqEsc.gridx = 0;			
			constraintsLblArqEsc.gridwidth = 1;			
			constraintsLblArqEsc.weightx = 1.0;			
			
			GridBagConstraints constraintsTxtArqEsc = new GridBagConstraints();
			constraintsTxtArqEsc.fill = GridBagConstraints.HORIZONTAL;
			constraintsTxtArqEsc.insets = new Insets(5, 5, 5, 5);
			constraintsTxtArqEsc.gridy = 0;
			constraintsTxtArqEsc.gridx = 1;
			constraintsTxtArqEsc.gridwidth = 1;
			constraintsTxtArqEsc.weightx = 1.0;
			
			GridBagConstraints constraintsBtnArqEsc = new GridBagConstraints();
			constraintsBtnArqEsc.fill = GridBagConstraints.EAST;
			constraintsBtnArqEsc.insets = new Insets(5, 5, 5, 5);			
			constraintsBtnArqEsc.gridy = 0;						
			constraintsBtnArqEsc.gridx = 2;						
			constraintsBtnArqEsc.gridwidth = 1;						
			constraintsBtnArqEsc.weightx = 1.0;	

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
			constraintsTxtArqRec.weightx = 1.0;
			
			GridBagConstraints constraintsBtnArqRec = new GridBagConstraints();
			constraintsBtnArqRec.fill = GridBagConstraints.EAST;
			constraintsBtnArqRec.insets = new Insets(5, 5, 5, 5);						
			constraintsBtnArqRec.gridy = 1;						
			constraintsBtnArqRec.gridx = 2;						
			constraintsBtnArqRec.gridwidth = 1;						
			constraintsBtnArqRec.weightx = 1.0;			

			GridBagConstraints constraintsBtnAjudaArqRec = new GridBagConstraints();
			constraintsBtnAjudaArqRec.fill = GridBagConstraints.HORIZONTAL;
			constraintsBtnAjudaArqRec.insets = new Insets(5, 5, 5, 5);						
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
		
	        // Cancel hides the dialog and then releases its window resources; nothing selected is
	        // kept.
	        this.getPnlRodape().registrarAcaoBotaoCancelar(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					 dispose();					
				}
			});			
		}			
		return pnlPrincipal;
	}

	private JEditAlfa getTxtArquivoEscrituracao() {
		if (txtArquivoEscrituracao == null) {
			// The box is created not enabled through its Informacao, so its content comes from the
			// Localizar action rather than typing.
			txtArquivoEscrituracao  = new JEditAlfa(new Alfa(LBL_ARQ_ESC), 255);
			txtArquivoEscrituracao.getInformacao().setHabilitado(false);
		}
		return txtArquivoEscrituracao;
	}
	
	private JEditAlfa getTxtArquivoRecibo() {
		if (txtArquivoRecibo == null) {
			txtArquivoRecibo = new JEditAlfa(new Alfa(LBL_ARQ_REC), 255);
			txtArquivoRecibo.getInformacao().setHabilitado(false);
		}
		return txtArquivoRecibo;
	}

	private JButton getBtnArquivoEscrituracao() {		
		btnArquivoEscrituracao = new JButton();
		btnArquivoEscrituracao.addActionListener(new ActionBtnArquivoEscrituracao());
		btnArquivoEscrituracao.setText("Localizar");
		btnArquivoEscrituracao.setFont(new Font("Dialog", Font.BOLD, 12));
		btnArquivoEscrituracao.setIcon(new javax.swing.ImageIcon(DialogLocalizarVisualizarRecibo.class.getResource("/imagens/icones/geral/icon_lupa.png")));
		
		return btnArquivoEscrituracao;
	}

	private class ActionBtnArquivoEscrituracao implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The chosen path is kept in the field and also shown in the text box, whose content
			// btnOkClick later reads back.
			caminhoArquivoEscrituracaoSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TITULO_LOCALIZAR_ECF_PARA_VISUALIZAR_RECIBO);
			txtArquivoEscrituracao.getInformacao().setConteudo(caminhoArquivoEscrituracaoSelecionado); 
		}
	}

	private JButton getBtnArquivoRecibo() {		
		btnArquivoRecibo = new JButton();
		btnArquivoRecibo.addActionListener(new ActionBtnArquivoRecibo());
		btnArquivoRecibo.setText("Localizar");
		btnArquivoRecibo.setFont(new Font("Dialog", Font.BOLD, 12));
		btnArquivoRecibo.setIcon(new javax.swing.ImageIcon(DialogLocalizarVisualizarRecibo.class.getResource("/imagens/icones/geral/icon_lupa.png")));
		
		return btnArquivoRecibo;
	}
	
	private class ActionBtnArquivoRecibo implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			caminhoArquivoReciboSelecionado = SelecionarArquivo.abrirTelaDeSelecaoDeArquivo(TITULO_LOCALIZAR_RECIBO);
			txtArquivoRecibo.getInformacao().setConteudo(caminhoArquivoReciboSelecionado); 
		}
	}
	
	/**
	 * Validation errors are shown together with the generic message and stop here. Any exception
	 * from validation or from reading the boxes goes to the frontier handler and hides the dialog.
	 */
	protected void btnOkClick() {
		try {			
			String erro_validacao = isCamposPreenchidosCorretamente();

			if (erro_validacao == null) {
				// The paths are re-read from the text boxes so that visualizarRecibo works on what
				// is displayed.
				caminhoArquivoEscrituracaoSelecionado = txtArquivoEscrituracao.getInformacao().getConteudoFormatado();
				caminhoArquivoReciboSelecionado = txtArquivoRecibo.getInformacao().getConteudoFormatado();
				visualizarRecibo();				
				
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_CAMPOS_PREENCHIDOS_INCORRETAMENTE.getMensagem()+"\n"+erro_validacao);
			}				
			
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			setVisible(false);
		} 
	}

	/**
	 * Returns null when both boxes have content, otherwise one message per empty box joined by a
	 * newline. With both empty it returns the bookkeeping message, a newline, then the receipt
	 * message; with only the receipt empty it returns just the receipt message.
	 */
	public String isCamposPreenchidosCorretamente(){		
		String erroValidacao = null;
		// arquivo de escrituração.
		erroValidacao = validarCampoVazio(lblArquivoEscrituracao, txtArquivoEscrituracao.getInformacao().toString());
		
		// arquivo de recibo.
		if (erroValidacao != null ){
			String erroRecibo = validarCampoVazio(lblAquivoRecibo, txtArquivoRecibo.getInformacao().toString());
			if (erroRecibo != null) {
				erroValidacao = erroValidacao + "\n" + erroRecibo;
			}
		}else {
			erroValidacao = validarCampoVazio(lblAquivoRecibo, txtArquivoRecibo.getInformacao().toString()) ;
		}
		
		return erroValidacao;	
	}
	
	private String validarCampoVazio(JLabel lbl, String valorStr){
		// The message embeds the label text, so renaming a label changes the error shown.
		String msg_erro = "Preecha o campo (" + lbl.getText() + ") com o caminho do arquivo!";
		
		if( StringUtils.isEmpty(valorStr)){
			return msg_erro;
		}
		return null;
	}
	
	/** 
	 * Abrir Janela do jasper de pdf do recibo de transmissão.
	 */
	private void visualizarRecibo() {		 	
		// An empty bookkeeping path returns without any message; in practice btnOkClick has
		// already rejected an empty box.
		if (caminhoArquivoEscrituracaoSelecionado == null || caminhoArquivoEscrituracaoSelecionado.equals("")) {				
			return;
		} else {
			File arquivoRecibo;
			ReciboEMulta recibo;
			Escrituracao escrituracao;
			IRelatorio relatorioRecibo;

			ArquivoDeEscrituracao arquivoDeEscrituracao = null;
			try {
				// Backslashes are turned into forward slashes before the file is opened, e.g. a
				// Windows path written with backslashes. The finally block closes this file on
				// every path out of the try, including the early returns.
				arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracaoSelecionado.replace('\\', '/'));
				
				//Recuperando a entidade Escrituracao do arquivo.
				escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);
							
				IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle
						.getSingleton().getServico(IControleAssinarEscrituracao.class);

				List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturasSemBanco(escrituracao);
				
				// No signature data at all is reported as a bookkeeping file invalid for a
				// receipt, not as a bad signature.
				if (dadosAssinaturas != null && dadosAssinaturas.size() > 0) {	

					boolean assinaturaOk = true;
					// One failing signature is enough to reject; the loop stops at the first one.
					for (DadosAssinatura da : dadosAssinaturas) {
						if(!da.isAssinaturaOK()){
							assinaturaOk = false;
							break;
						}
					}
					
					if (!assinaturaOk) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
						return;
					}
					
					// An empty receipt path also returns silently, after the signatures have
					// already been checked.
					if (caminhoArquivoReciboSelecionado == null || caminhoArquivoReciboSelecionado.equals("")) {				
						return;
					} else {
						arquivoRecibo = new File(caminhoArquivoReciboSelecionado);	
						
						//Recuperando a entidade Recibo de transmissão.
						recibo = new ReciboEMulta(arquivoRecibo);
						
						// The hash is taken over the bookkeeping file using the original file size
						// from the first signature record, and stored on the entity as its hash
						// without signature.
						long tamanhoArqOriginal = dadosAssinaturas.get(0).getTamanhoArquivoOriginal();
				        escrituracao.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo()), tamanhoArqOriginal));

				        // The receipt is accepted only if it is valid for the bookkeeping CNPJ and
				        // its stored hash of the transmitted original equals the hash just
				        // computed; otherwise the invalid-receipt message is shown.
				        if (recibo.eValido(escrituracao.getCnpj()) && recibo.getHashArquivoOriginalTransmitido().equals(escrituracao.getHashArquivoSemAssinatura())) {
				        	
				        	recibo.setEscrituracao(escrituracao);
				        	
				        	//Setar a versão do objeto.
							FabricaControle.getSingleton().setarVersao(escrituracao);
							
							IControleGerarRelatorios controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
							relatorioRecibo = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);

							JDialogRelatorio dr = new JDialogRelatorio();
							dr.setVisible(false);
							dr.setTitle(TITULO_VISUALIZAR_RECIBO);
							dr.setResizable(true);
							dr.setModal(true);
							// The Jasper viewer is built hidden and only lends its content pane
							// and size to the report dialog, which is what the user sees.
							JasperViewerCustomizado jv = new JasperViewerCustomizado(relatorioRecibo.getTodasAsPaginas(), false);
							UtilRelatorios.initSynth(jv);
							jv.setVisible(false);
							dr.setContentPane(jv.getContentPane());
							dr.setSize(jv.getSize());
							dr.setLocationRelativeTo(null);
							JRViewer2 jrv = jv.getViewer();
							JRSaveContributor[] saveContributor=null;
							saveContributor = jrv.getTlbToolBar().getSaveContributors();				

							// Every save option that is not a JasperReports PDF contributor is
							// removed from the toolbar, so the receipt can only be saved as PDF.
							for (int i=0; i<saveContributor.length;i++){
								if(!(saveContributor[i] instanceof JRPdfSaveContributor )){
									jrv.getTlbToolBar().removeSaveContributor(saveContributor[i]);
								}
							}
							JasperViewerCustomizado.setViewer(jrv);
							// This dialog is hidden first; the report dialog is modal, so the call
							// that shows it blocks until the user closes it.
							this.setVisible(false);
							dr.setVisible(true);
						} else {
							ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem());
						}
					}
				} else { 
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
				}
			} catch (Exception e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			} finally {
				if (arquivoDeEscrituracao != null) {
					arquivoDeEscrituracao.fecharArquivo();
				}
			}
		}
	}

}
