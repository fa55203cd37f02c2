/*
 * Shows a requirement file (the ".rqr" file derived from the imported bookkeeping file's location)
 * as a Jasper report and lets the user sign, print or delete it. The constructor records the
 * file's path and a SHA-1 hash, fills the qualification combo, builds the buttons and viewer area,
 * and loads the report and signature count. Signing runs through qualification and confirmation
 * checks, then a later event-queue task where the user picks a certificate and password. After a
 * successful signature the viewer and buttons are rebuilt from a newly generated report. Deleting
 * removes the file, clears the stored hash on the Escrituracao and persists it; a listener also
 * deletes an unsigned file when the panel leaves its window.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.requerimento;

import br.gov.tordetra.assinatura.certificado.util.ValidarCertificado;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.swing.painel.PainelJasperPrintViewer;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.IControleAbrirRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoRequerimento;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas.TabelaQualificacao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.LeitorXmlRequerimento;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.gerenciar.IControleGerenciarRequerimento;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;
import jsignnet.erro.JSignException;
import jsignnet.infra.IFiltro;

import net.miginfocom.swing.MigLayout;
import net.sf.jasperreports.engine.JasperPrint;

public class CompositeVisualizarAssinarExcluirRequerimento extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton btnExcluirRequerimento;

	private JButton btnImprimir;
	private JButton btnAssinar;
	private JLabel lblNumeroAssinaturas;
	private PainelEditorEscrituracao editorEscrituracao;
	private String caminhoArquivoRequerimento;
	private Escrituracao escrituracao;
	private PainelJasperPrintViewer painelViewerRelatorioRequerimento;
	private boolean assinouCorretamente;
	/**
	 * Signature count from the last call to carregarPainelRelatorioRequerimento; btnAssinarClick
	 * relies on it to know whether the first signature is pending.
	 */
	private Integer quantidadeAssinaturas = 0;
	private JPanel cmpPainelRequerimento;
	private JPanel cmpBotoes;
	/**
	 * SHA-1 of the requirement file taken once in the constructor and never refreshed; it is
	 * compared only while the file still has zero signatures.
	 */
	private String hashArquivoRequerimento;
	private JComboBox cmbQualificacaoAssinantes;
	/**
	 * Combo text at the moment Assinar was confirmed, in the form "code-description" built by
	 * populaComboQualificacaoAssinantes.
	 */
	private String qualificacaoAssinanteEscolhida;
	private JLabel lbl_titulo_combo_qualificacao_assinantes;

	public CompositeVisualizarAssinarExcluirRequerimento(JPanel parent, int style, PainelEditorEscrituracao editorEscrituracao,
			PainelJasperPrintViewer painelViewerRelatorioRequerimento) {
		super();
		this.setBackground(UtilLayout.COR_DE_FUNDO);
		this.setLayout(new MigLayout("fillx, filly", "[grow]", "[shrink][shrink][grow]"));
		this.editorEscrituracao = editorEscrituracao;
		// Derives the requirement path from the imported file's location and the ".rqr" extension;
		// the same derivation is repeated in recarregaComponentesRelatorioRequerimento.
		this.caminhoArquivoRequerimento = ControleArquivos.getSingleton().getNomeArquivo(
				editorEscrituracao.getEntidadeDeArquivoImportado().getLocalizacaoArquivo(), ".rqr");
		this.setCaminhoArquivoRequerimento(caminhoArquivoRequerimento);
		this.escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
		this.painelViewerRelatorioRequerimento = painelViewerRelatorioRequerimento;
		// Taken before the user can sign, so a change to the file between opening and the first
		// signature can be detected.
		this.hashArquivoRequerimento = UtilitarioHash.geraHashSHA1(new Arquivo(caminhoArquivoRequerimento));

		// TITULO DO COMBO QUALIFICACAO ASSINANTES
		lbl_titulo_combo_qualificacao_assinantes = new JLabel();
		add(lbl_titulo_combo_qualificacao_assinantes);
		lbl_titulo_combo_qualificacao_assinantes.setToolTipText("");
		lbl_titulo_combo_qualificacao_assinantes.setText("Selecione a qualificação do assinante do requerimento:");

		// COMBO QUALIFICAÇÃO ASSINANTES
		cmbQualificacaoAssinantes = new JComboBox();
		cmbQualificacaoAssinantes.setName("cmbStyle");
		add(cmbQualificacaoAssinantes, "span, growx");

		populaComboQualificacaoAssinantes();

		// Must run before carregarPainelRelatorioRequerimento, which writes to the label and
		// buttons created here.
		criarPainelBotoes();

		addAncestorListener(new javax.swing.event.AncestorListener() {
			public void ancestorAdded(javax.swing.event.AncestorEvent event) {
			}

			public void ancestorRemoved(javax.swing.event.AncestorEvent event) {

				// Runs when the panel is removed from its window. The existence check keeps a file
				// that was already deleted from being read, and only a file with zero signatures
				// is removed.
				if (new Arquivo(caminhoArquivoRequerimento).exists() && obterQuantidadeAssinaturaNoArquivoRequerimento(caminhoArquivoRequerimento) == 0) {
					// Passing false deletes without a dialog and without reopening the requirement
					// flow.
					btnExcluirRequerimentoClick(false);
					System.out.println("Requerimento sem nenhuma assinatura será excluído.");
				}
			}

			public void ancestorMoved(javax.swing.event.AncestorEvent event) {
			}
		});

		// The viewer container must exist before carregarPainelRelatorioRequerimento adds the
		// report viewer to it.
		criarPainelRequerimento();

		carregarPainelRelatorioRequerimento();

	}

	private void criarPainelBotoes() {
		cmpBotoes = new JPanel(new MigLayout("fillx", "[grow]", "[shrink]"));
		add(cmpBotoes, "span, growx");

		lblNumeroAssinaturas = new JLabel();
		cmpBotoes.add(lblNumeroAssinaturas);

		btnAssinar = new JButton();
		// "split 3" puts Assinar, Imprimir and Excluir into one right-aligned cell, with the
		// signature label to their left.
		cmpBotoes.add(btnAssinar, "split 3, align right");
		btnAssinar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				btnAssinarClick();
			}
		});

		btnImprimir = new JButton();
		cmpBotoes.add(btnImprimir);
		btnImprimir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				btnImprimirClick();
			}
		});

		btnExcluirRequerimento = new JButton();
		cmpBotoes.add(btnExcluirRequerimento, "align right, wrap");
		btnExcluirRequerimento.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				btnExcluirRequerimentoClick(true);
			}
		});
	}

	private void criarPainelRequerimento() {
		cmpPainelRequerimento = new JPanel(new MigLayout("fillx, filly", "[grow]", "[grow]"));
		add(cmpPainelRequerimento, "span, growx, growy");
	}

	/**
	 * Called after a successful signature. It discards the button panel and viewer container,
	 * creates them again at the end of this panel's layout, regenerates the report from the file
	 * so the new signature shows, and reloads the count and labels.
	 */
	private void recarregaComponentesRelatorioRequerimento() {
		remove(cmpPainelRequerimento);
		remove(cmpBotoes);
		remove(btnAssinar);
		remove(btnImprimir);
		remove(btnExcluirRequerimento);
		remove(lblNumeroAssinaturas);

		criarPainelBotoes();
		criarPainelRequerimento();

		IControleGerarRelatorios controleRelatorioRequerimento = this.editorEscrituracao.getControleGerarRelatorios();
		String caminhoRequerimento = ControleArquivos.getSingleton().getNomeArquivo(
				this.editorEscrituracao.getEntidadeDeArquivoImportado().getLocalizacaoArquivo(), ".rqr");

		IRelatorio relatorioRequerimento;
		try {
			// Any failure while generating the report is wrapped in a requirement exception, which
			// stops the reload before the viewer is replaced.
			relatorioRequerimento = controleRelatorioRequerimento.gerarRequerimento(caminhoRequerimento, this.editorEscrituracao
					.getEntidadeDeArquivoImportado(), null);
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoRequerimento("Visualização Requerimento falhou", e);
		}
		JasperPrint printRelatorioRequerimento = relatorioRequerimento.getTodasAsPaginas();

		// Replaces the field, so btnImprimirClick then prints the newly generated report.
		this.painelViewerRelatorioRequerimento = new PainelJasperPrintViewer(printRelatorioRequerimento);

		carregarPainelRelatorioRequerimento();
	}

	private void carregarPainelRelatorioRequerimento() {
		// Counted again from the file on every call, so the label always reflects what is stored
		// on disk.
		this.quantidadeAssinaturas = obterQuantidadeAssinaturaNoArquivoRequerimento(this.caminhoArquivoRequerimento);

		// Only the color chosen here stays visible, because the text is overwritten at the end of
		// the method; for example, with 0 signatures the final text is shown in red.
		if (this.quantidadeAssinaturas > 0) {
			lblNumeroAssinaturas.setForeground(Color.BLACK);
			lblNumeroAssinaturas.setText("Este requerimento possui " + this.quantidadeAssinaturas + " assinatura(s)");
		} else {
			lblNumeroAssinaturas.setForeground(Color.RED);
			lblNumeroAssinaturas.setText("Requerimento só será gravado se possuir pelo menos uma assinatura.");
		}
		

		// From 6 signatures on, the qualification title and combo are removed from the panel;
		// btnAssinarClick makes its own maximum check through the XML reader.
		if (this.quantidadeAssinaturas >= 6){
			remove(lbl_titulo_combo_qualificacao_assinantes);
			remove(cmbQualificacaoAssinantes);
		}


		cmpPainelRequerimento.add(this.painelViewerRelatorioRequerimento, "span, growx, growy");

		btnAssinar.setText("Assinar");
		btnImprimir.setText("Imprimir");

		btnExcluirRequerimento.setText("Excluir Requerimento");
		lblNumeroAssinaturas.setToolTipText(this.escrituracao.getLocalizacaoArquivo());
		lblNumeroAssinaturas.setText("Este requerimento contém " + this.quantidadeAssinaturas + " assinatura(s).");
	}

	/**
	 * Counts the Signature elements under docSPEDContabil in the file. Both XML errors are
	 * rethrown as a requirement exception; since the method declares no checked exceptions, that
	 * exception is unchecked.
	 */
	protected Integer obterQuantidadeAssinaturaNoArquivoRequerimento(String caminhoArquivoRequerimento) {
		try {
			LeitorXmlRequerimento leitorXmlRequerimento = new LeitorXmlRequerimento(caminhoArquivoRequerimento);

			return leitorXmlRequerimento.contaNode("docSPEDContabil/Signature");

		} catch (ExcecaoManipulacaoXML e1) {
			throw FabricaExcecao.getExcecaoRequerimento("Erro - Obtendo quantidade assinaturas requerimento", e1);
		} catch (ExcecaoXMLMalFormado e1) {
			throw FabricaExcecao.getExcecaoRequerimento("Erro - Obtendo quantidade assinaturas requerimento", e1);
		}
	}

	/**
	 * Checks run in order: the maximum number of signers, a non-empty qualification, user
	 * confirmation, and the unchanged hash before the first signature. Only then is certificate
	 * selection queued.
	 */
	protected void btnAssinarClick() {
		try {
			// When the maximum is reached, an information message is shown and nothing is signed;
			// an XML error here is logged and handled, and the flow goes on to the next checks.
			if (new LeitorXmlRequerimento(this.getCaminhoArquivoRequerimento()).temNumeroMaxAssinantes()) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagem(null,
						MensagensSistema.MSG_ENTRAR_CONTATO_JUNTA.getMensagem(), "Sped Contábil", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		} catch (ExcecaoManipulacaoXML | ExcecaoXMLMalFormado e1) {
			LoggerSistema.getLogger().log(Level.SEVERE, e1.getMessage(), e1);
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
		}

		qualificacaoAssinanteEscolhida = (String) cmbQualificacaoAssinantes.getSelectedItem();
		// An empty-string selection is rejected with a warning and no signature is attempted.
		if (qualificacaoAssinanteEscolhida.equalsIgnoreCase("")){
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Selecione uma qualificação para o assinante...");
			return;
		}

		int opcao = ExibirMensagem
				.obterUnicaInstancia()
				.solicitarConfirmacao("A qualificação do assinante escolhida foi: " + qualificacaoAssinanteEscolhida + ".\n Confirma a seleção?");

		// Any answer other than OK cancels, leaving the qualification field set but nothing
		// signed.
		if(opcao != JOptionPane.OK_OPTION){
            return;
		}
		
		// Applies only before the first signature. If the current SHA-1 differs from the one taken
		// at construction, the file is deleted silently and the user is warned, so an altered
		// unsigned file is never signed.
		if (quantidadeAssinaturas == 0) {
			if (!hashArquivoRequerimento.equals(UtilitarioHash.geraHashSHA1(new Arquivo(this.caminhoArquivoRequerimento)))) {
				this.btnExcluirRequerimentoClick(false);
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						MensagensSistema.MSG_REQUERIMENTO_MODIFICADO_ANTES_ASSINATURA.getMensagem());
				return;
			}
		}

		// The certificate and password dialogs run in a task queued on the event dispatch thread,
		// after this click handler returns.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				// Accepts a certificate only if it passes the ICP filter, both the ICP-Brasil and
				// e-CPF validations, and reports type "A3"; every other case returns false. An
				// IOException while reading the type is logged and rethrown as a system error.
				IFiltro filtro = new IFiltro() {

					public boolean isCertificadoValido(X509CertificadoWrapper certificado) {
						if (!FiltroICP.singleton().isCertificadoValido(certificado)) {
							return false;
						}

						ValidarCertificado validador = new ValidarCertificado();
						CertificadoICPBrasil certICP = FabricaCertificadoICPBrasil.criarCertificado(certificado);
						if (validador.validarCertificadoICPBrasil(certificado) && validador.validarCertificadoECPF(certificado)) {
							try {
								if (!certICP.getTipoCertificado().equals("A3")) {
									return false;
								}
								return true;
							} catch (IOException e) {
								LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
								throw FabricaExcecao.getExcecaoErroSistema(e);
							}
						}

						return false;
					}
				};

				InteracaoUsuarioAssinatura interacaoUsuarioAssinatura = new InteracaoUsuarioAssinatura();

				try {
					// A null certificate or a null password means the user cancelled; the flag is
					// set false and nothing is signed.
					X509CertificadoWrapper certificadoSelecionado = interacaoUsuarioAssinatura.getCertificado(filtro);
					if (certificadoSelecionado == null) {
						setAssinouCorretamente(false);
						return;
					}

					char[] senha = interacaoUsuarioAssinatura.getSenha();
					if (senha == null) {
						setAssinouCorretamente(false);
						return;
					}
										
					// Only the part before the first hyphen is passed as the qualification; for
					// example "203-Diretor" gives "203". If an exception is thrown, the flag keeps
					// its value from the previous attempt.
					setAssinouCorretamente(assinaRequerimento(escrituracao, qualificacaoAssinanteEscolhida.split("-")[0], certificadoSelecionado, senha, getCaminhoArquivoRequerimento()));

					if (isAssinouCorretamente()) {
						// The rebuild happens only on success, so a failed attempt leaves the
						// current viewer and count unchanged.
						recarregaComponentesRelatorioRequerimento();
					}

				} catch (ExcecaoAssinatura e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (ExcecaoManipulacaoXML e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (ExcecaoXMLMalFormado e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (IOException e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (JSignException e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (UnrecoverableKeyException e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (KeyStoreException e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (NoSuchAlgorithmException e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (ExcecaoProcessoInterrompido e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (ExcecaoBanco e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch (br.gov.tordetra.bdembutido.excecao.ExcecaoXMLMalFormado e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				} catch(ExcecaoRequerimento e){
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);					
				}catch (Exception e) {
					LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}
			}
		});
	}

	/**
	 * Reads the qualification table singleton, turning a table-read failure into a system error,
	 * and adds one "code-description" entry per item in list order.
	 */
	protected void populaComboQualificacaoAssinantes(){
		TabelaQualificacao tabQualificacao;
		try {
			tabQualificacao = TabelaQualificacao.obterUnicaInstancia();
		} catch (ExcecaoLeituraTabelaExterna e) {
			throw FabricaExcecao.getExcecaoErroSistema(e);
		}
		Iterator<IItemDataSourceComValidade> itQualificacao = tabQualificacao.getListaItens().iterator();

		while (itQualificacao.hasNext()) {
			IItemDataSourceComValidade item = itQualificacao.next();
			if (!item.getCodigo().equals("900")) // o código 900 não é oferecido como qualificação
				cmbQualificacaoAssinantes.addItem(item.getCodigo()+"-"+item.getDescricao());
		}
	}

	/**
	 * Delegates to the requirement-management service looked up from FabricaControle and returns
	 * its result unchanged; exceptions from the service propagate to btnAssinarClick's handlers.
	 */
	protected boolean assinaRequerimento(Escrituracao escrituracao, String qualificacaoAssinanteEscolhida, X509CertificadoWrapper certificadoSelecionado, char[] pin,
			String caminhoArquivoRequerimento) throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, IOException, JSignException, ExcecaoManipulacaoXML,
			ExcecaoXMLMalFormado, ExcecaoProcessoInterrompido, ExcecaoBanco, Exception {
		IControleGerenciarRequerimento controleGerenciarRequerimento = (IControleGerenciarRequerimento) FabricaControle.getSingleton().getServico(
				IControleGerenciarRequerimento.class);
		return controleGerenciarRequerimento.assinaRequerimento(escrituracao, qualificacaoAssinanteEscolhida, certificadoSelecionado, pin,
				caminhoArquivoRequerimento);
	}

	protected void btnImprimirClick() {
		// Uses whichever viewer is current, which is the regenerated one after a signature.
		this.painelViewerRelatorioRequerimento.btnImprimirClick();
	}

	/**
	 * With pedirConfirmacao false, opcao stays 0, which equals JOptionPane.OK_OPTION, so deletion
	 * proceeds without a dialog. With true, only an OK answer deletes.
	 */
	protected void btnExcluirRequerimentoClick(boolean pedirConfirmacao) {
		int opcao = 0;
		if (pedirConfirmacao)
			opcao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao("Tem certeza que deseja excluir o requerimento?");
		if (opcao == JOptionPane.OK_OPTION) {
			try {
				ControleArquivos.getSingleton().apagarArquivo(caminhoArquivoRequerimento);
				// Clearing the hash and persisting the entity keeps the stored record in step with
				// the deleted file.
				this.escrituracao.setHashRequerimento(null);
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(this.escrituracao);
				// The panel is hidden rather than removed from its parent.
				this.setVisible(false);

				// Only a user-confirmed deletion reopens the requirement flow for the same editor;
				// the automatic deletions in the listener and the hash check do not.
				if (pedirConfirmacao) {
					IControleAbrirRequerimento controleAbrirRequerimento = (IControleAbrirRequerimento) FabricaControle.getSingleton().getServico(
							IControleAbrirRequerimento.class);
					controleAbrirRequerimento.abrirRequerimento(this.editorEscrituracao);
				}
			} catch (ExcecaoBanco e) {
				// Database errors go to the front-end handler, while the other listed exceptions
				// go to the general TratadorExcecao.
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			} catch (ExcecaoErroSistema e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoAssinatura e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoManipulacaoXML e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			} catch (ExcecaoXMLMalFormado e) {
				TratadorExcecao.getSingleton().tratarExcecao(e);
			}
		}
	}

	public JButton getBtnExcluirRequerimento() {
		return btnExcluirRequerimento;
	}

	public JButton getBtnImprimir() {
		return btnImprimir;
	}

	public JButton getBtnAssinar() {
		return btnAssinar;
	}

	public String getCaminhoArquivoRequerimento() {
		return caminhoArquivoRequerimento;
	}

	public void setCaminhoArquivoRequerimento(String caminhoArquivoRequerimento) {
		this.caminhoArquivoRequerimento = caminhoArquivoRequerimento;
	}

	/**
	 * Holds the result of the latest signature attempt; it is false after a cancelled selection
	 * and unchanged when an exception is thrown.
	 */
	public boolean isAssinouCorretamente() {
		return assinouCorretamente;
	}

	public void setAssinouCorretamente(boolean assinouCorretamente) {
		this.assinouCorretamente = assinouCorretamente;
	}
}
