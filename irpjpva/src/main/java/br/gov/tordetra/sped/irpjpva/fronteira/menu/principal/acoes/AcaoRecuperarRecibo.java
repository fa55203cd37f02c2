/*
 * Lets the user choose an escrituração, either from the stored ones in the ASSINADA, TRANSMITIDA
 * or SOMENTE_VISUALIZACAO states or by importing a file, and then retrieves and displays its
 * transmission receipt. recuperarRecibo() builds the selection dialog. Its import button opens a
 * file chooser, checks the file's digital signatures, imports the file and then calls the public
 * recuperarRecibo(Escrituracao). That method first queries through the transmission controller,
 * with true as its last argument, and reports any server error. On the user's confirmation it
 * builds the receipt report and shows it in a dialog whose viewer keeps only the PDF save option.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ErroValidacaoServer;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JRViewer2;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth.DialogSelecionar;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.irpjpva.fronteira.escrituracao.selecionar.TableModelEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.ControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.irpjpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.JRSaveContributor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoRecuperarRecibo {

	/**
	 * Singleton da classe.
	 */
	private static AcaoRecuperarRecibo singleton;

	private static final String TITULO_VISUALIZAR_RECIBO = "Recibo de Transmissão";

	private static final String TITULO_RECUPERAR_RECIBO = "Recuperar Recibo de Transmissão";

	private static final String MSG_SELECIONE_ESCRITURACAO = "Selecione a escrituração para a qual deseja recuperar e visualizar o recibo de transmissão.";

	private static final String MSG_RECUPERANDO_RECIBO = "Recuperando recibo de transmissão......";

	private static final String MSG_SELECIONE_ARQUIVO = "Selecione o arquivo de escrituração:";
	
	/**
	 * Holds the last dialog built by exibirTelaSelecao. The import-file path hides it before
	 * moving on to the receipt, and it is already set by then because the import button exists
	 * only inside this dialog.
	 */
	private DialogSelecionar telaSelecao;

	/**
	 * Construtor privado
	 * 
	 */
	private AcaoRecuperarRecibo() {
	}

	/**
	 * Retorna a unica instancia desta classe.
	 * 
	 * @return Retorna a unica instancia desta classe.
	 */
	public static AcaoRecuperarRecibo getSingleton() {

		if (singleton == null) {
			singleton = new AcaoRecuperarRecibo();
		}
		return singleton;
	}

	/**
	 * A cancelled or empty selection returns without doing anything. Otherwise only the first
	 * selected item is processed, which with single selection is the only one.
	 */
	public void recuperarRecibo() {

		List<EnumEstadoEscrituracao> estados = new ArrayList<EnumEstadoEscrituracao>();

		estados.add(EnumEstadoEscrituracao.ASSINADA);
		estados.add(EnumEstadoEscrituracao.TRANSMITIDA);
		estados.add(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);

		List<Escrituracao> selecionada = exibirTelaSelecao(ControleEscrituracao.getSingleton().getEscrituracoesPorEstados(estados));

		if (selecionada == null || selecionada.isEmpty()) {
			return;
		}

		recuperarRecibo(selecionada.get(0));

	}

	/**
	 * Wraps the given list in a table model and adds the import-button panel at grid cell (1,1).
	 * It then limits the table to single selection, shows the dialog and returns whatever the
	 * dialog reports as selected, which may be null or empty.
	 */
	private List<Escrituracao> exibirTelaSelecao(List<Escrituracao> escrituracoes) {

		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoes);

		telaSelecao = new DialogSelecionar(model, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true, TITULO_RECUPERAR_RECIBO,
				MSG_SELECIONE_ESCRITURACAO);

		telaSelecao.setMensagemLinhaNaoSelecionada("Nenhuma escrituração selecionada.");

		GridBagConstraints gbcPnlArq = new GridBagConstraints();
		gbcPnlArq.gridx = 1;
		gbcPnlArq.gridy = 1;
		gbcPnlArq.weightx = 0d;
		gbcPnlArq.weighty = 0d;
		gbcPnlArq.fill = GridBagConstraints.BOTH;
		gbcPnlArq.gridwidth = 1;

		telaSelecao.getContentPane().add(getPnlLocArquivo(), gbcPnlArq);

		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);

		// Column 1 gets a preferred width of 80 pixels, and the whole dialog is then sized to 1000
		// by 450.
		telaSelecao.getTabela().getColumnModel().getColumn(1).setPreferredWidth(80);

		telaSelecao.setSize(1000, 450);

		telaSelecao.setVisible(true);

		return telaSelecao.getObjetosSelecionados();
	}

	/**
	 * Creates a new panel and button on every call, each with its own listener that runs the
	 * file-import path.
	 */
	private JPanel getPnlLocArquivo() {

		JPanel pnlLocArquivo = null;
		JButton btnArquivoEscrituracao = null;

		pnlLocArquivo = new JPanel();
		btnArquivoEscrituracao = new JButton("Importar Escrituração");
		btnArquivoEscrituracao.addActionListener(new ActionListenerBtnLocArquivo());

		pnlLocArquivo.add(btnArquivoEscrituracao);

		return pnlLocArquivo;
	}

	/**
	 * Seleciona um arquivo de escrituracao e recupera o seu recibo.
	 */
	private final class ActionListenerBtnLocArquivo implements ActionListener {

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(final ActionEvent evt) {

			String caminho = localizarArquivo(MSG_SELECIONE_ARQUIVO);

			recuperarRecibo(caminho);

		}
	}

	/**
	 * Returns the canonical path of the chosen file, or null when the chooser was cancelled or no
	 * file is selected. An IOException while resolving the canonical path is rethrown as the
	 * application's file exception.
	 */
	private String localizarArquivo(String titulo) {

		FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(titulo);

		janelaSelecionarArquivo.setFileSelectionMode(JFileChooser.FILES_ONLY);

		int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());

		if (opcao != JFileChooser.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null) {

			try {
				return janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();
			} catch (IOException e) {
				throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
			}
		}
		return null;
	}

	
	/**
	 * Works in two phases. First comes a query through the transmission controller with a progress
	 * dialog. If that query was not cancelled and returned no errors, the user is asked to confirm
	 * and the receipt report is built and shown.
	 */
	public void recuperarRecibo(Escrituracao escrituracaoSelecionada) {

		boolean processoCancelado = false;

		DialogProgresso dialogoProgresso = null;

		ControleTransmitirEscrituracao controle = (ControleTransmitirEscrituracao) FabricaControle.getSingleton().getServico(
				IControleTransmitirEscrituracao.class);

		IInteracaoTransmissaoEscrituracao interacao = new InteracaoTransmissaoEscrituracao();

		dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), MSG_RECUPERANDO_RECIBO);

		ResultadoTransmissao resultado = null;

		try {

			// A cancellation sets the cancel flag and any other failure ends the method, so the
			// confirmation prompt is shown only after a query that answered.
			resultado = controle.transmitirEscrituracao(escrituracaoSelecionada, interacao, dialogoProgresso, PlataformaPPGD.getPlataforma()
					.getJanelaPrincipal(), true);

		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			e.printStackTrace();
			// After a cancellation, resultado stays null, so the error branch is skipped, and
			// processoCancelado keeps the confirmation prompt from being shown.
			ExibirMensagem.obterUnicaInstancia().exibirMensagem("Operação Cancelada pelo usuário", "Aviso", 1);
			processoCancelado = true;
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			return;
		}

		// Only the first server error is reported. Code 9000 selects MSG_ERRO_RECUPERAR_RECIBO and
		// any other code selects the RECEITANET template; each is formatted with the server's own
		// message. A null result without cancellation goes straight on to the prompt.
		if (resultado != null && !resultado.getErros().isEmpty()) {

			ErroValidacaoServer erro = (ErroValidacaoServer) resultado.getErros().get(0);

			if (erro.getCodigo() == 9000) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(String.format(MensagensSistema.MSG_ERRO_RECUPERAR_RECIBO.getMensagem(), erro.getMensagem()));
			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(String.format(MensagensSistema.MSG_ERRO_RECEITANET_RECUPERAR_RECIBO.getMensagem(), erro.getMensagem()));
			}
			return;

		}

		else if (!processoCancelado
				&& ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
						String.format(MensagensSistema.MSG_RECIBO_RECUPERADO.getMensagem(), escrituracaoSelecionada.getLocalizacaoArquivo())) == JOptionPane.YES_OPTION) {

			try {

				// Recuperar o Recibo
				ReciboEMulta recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(escrituracaoSelecionada);

				// Links the retrieved receipt back to its escrituração before the receipt is
				// passed to report generation.
				recibo.setEscrituracao(escrituracaoSelecionada);

				// setarVersao runs before getServico, so the report controller is requested only
				// after the factory has been set for this escrituração.
				FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);

				IControleGerarRelatorios controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);

				// The report controller must be initialised with the escrituração and with a
				// persistence opened for it as an imported file before the receipt report can be
				// generated from it.
				controleGerarRelatorios.inicializarControleGerarRelatorio(escrituracaoSelecionada,
						PersistenciaPVA.getSingleton().abrirPersistenciaDeEntidadeDeArquivoImportado(escrituracaoSelecionada));

				// Chama controle para gerar o relatorio do recibo
				IRelatorio relatorio = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);

				// trabalhar no dialog do relatorio
				JDialogRelatorio dr = new JDialogRelatorio();
				// The dialog stays hidden while it is assembled and is shown, modal, only after
				// the viewer's content pane and size have been copied into it.
				dr.setVisible(false);
				dr.setTitle(TITULO_VISUALIZAR_RECIBO);
				dr.setResizable(true);
				dr.setModal(true);

				// Criando a visualização do relatório JRViewer
				JasperViewerCustomizado jv = new JasperViewerCustomizado(relatorio.getTodasAsPaginas(), false);

				// Passar o synth para o relatorio
				UtilRelatorios.initSynth(jv);

				// The Jasper viewer window itself is never shown; its content pane is moved into
				// the dialog, which also takes the viewer's size.
				jv.setVisible(false);

				// passando setContentPane
				dr.setContentPane(jv.getContentPane());
				dr.setSize(jv.getSize());
				// centralizando o dialog na tela
				dr.setLocationRelativeTo(null);

				JRViewer2 jrv = jv.getViewer();

				JRSaveContributor[] saveContributor = null;

				// Takes the toolbar's save contributors, and the loop below removes every one that
				// is not a JRPdfSaveContributor, leaving PDF as the only save format offered.
				saveContributor = jrv.getTlbToolBar().getSaveContributors();

				// removendo as opções do lado para salvar.
				for (int i = 0; i < saveContributor.length; i++) {
					// verifica se é PDF para não remover a opção para salvar em PDF.
					if (!(saveContributor[i] instanceof JRPdfSaveContributor))
						jrv.getTlbToolBar().removeSaveContributor(saveContributor[i]);
				}

				// Registers the trimmed viewer statically on JasperViewerCustomizado before the
				// modal dialog is shown.
				JasperViewerCustomizado.setViewer(jrv);

				dr.setVisible(true);

			} catch (Exception e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
	}

	/**
	 * Handles the import-button path, and a null or empty path returns silently. Backslashes
	 * become forward slashes before the file is opened. The signatures are read with
	 * recuperarInformacoesAssinaturasSemBanco. Any failing signature aborts with the
	 * invalid-signature message, and a file with no signatures at all gets the
	 * invalid-escrituração message.
	 */
	private void recuperarRecibo(String caminhoArquivo) {
		
		if (caminhoArquivo == null || caminhoArquivo.equals("")) {
			return;
		}
		ArquivoDeEscrituracao arquivoDeEscrituracao = null;
		try {

			arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivo.replace('\\', '/'));
			
			Escrituracao escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);

			IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
					IControleAssinarEscrituracao.class);

			List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturasSemBanco(escrituracao);
			
			if (dadosAssinaturas != null && !dadosAssinaturas.isEmpty()) {

				// assinatura digital
				boolean assinaturaOk = true;
				for (DadosAssinatura da : dadosAssinaturas) {
					if (!da.isAssinaturaOK()) {
						assinaturaOk = false;
						break;
					}
				}

				if (!assinaturaOk) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(br.gov.tordetra.comum.infra.mensagem.MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
					return;
				}

				// importar o arquivo selecionado
				long tamanhoArqOriginal = dadosAssinaturas.get(0).getTamanhoArquivoOriginal();

				// The recorded original size of the first signature limits how many bytes of the
				// file are hashed with SHA-1. For example, with a size of 5000 only the first 5000
				// bytes are hashed. That hash is stored as the hash without signature before the
				// file is imported.
				escrituracao.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo()), tamanhoArqOriginal));

				// The import returns a new Escrituracao that replaces the local one, and its state
				// decides whether receipt retrieval continues.
				escrituracao = AcaoImportarEscrituracao.getSingleton().importarEscrituracao(caminhoArquivo);

				telaSelecao.setVisible(false);

				// Only an imported escrituração in SOMENTE_VISUALIZACAO state goes on to receipt
				// retrieval. Any other state shows the invalid-escrituração message.
				if (escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO))
					getSingleton().recuperarRecibo(escrituracao);
				else
					ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(br.gov.tordetra.comum.infra.mensagem.MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());

			} else {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(br.gov.tordetra.comum.infra.mensagem.MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
			}

		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} finally {
			// Closes the file opened at the start, whether the checks passed, failed or threw an
			// exception.
			if (arquivoDeEscrituracao != null) {
				arquivoDeEscrituracao.fecharArquivo();
			}
		}
	}
}
