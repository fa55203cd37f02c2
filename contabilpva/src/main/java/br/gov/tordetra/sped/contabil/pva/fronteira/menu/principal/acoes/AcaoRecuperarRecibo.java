/*
 * Recovers and displays the transmission receipt of an escrituração. There are two entry points.
 * One is a modal selection list of signed, transmitted or view-only escriturações. The other is a
 * button that loads a file from disk and checks its signatures before computing the hash of the
 * unsigned content. Both paths meet in recuperarRecibo(Escrituracao), which calls the transmission
 * controller. If no errors come back and the user confirms, it asks ControleRecuperarRecibo for
 * the receipt, builds the report, and shows it in a modal dialog where PDF is the only save
 * format. Exceptions go to the front-end handler, and user cancellation is silent.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JRViewer2;
import br.gov.tordetra.comum.fronteira.transmitirescrituracao.JasperViewerCustomizado;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.objeto.synth.DialogSelecionar;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.contabil.pva.fronteira.controle.TableModelEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.interacaousuario.InteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.relatorios.JDialogRelatorio;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilRelatorios;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.ControleTransmitirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir.IInteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.sf.jasperreports.pdf.view.save.JRPdfSaveContributor;
import net.sf.jasperreports.view.JRSaveContributor;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Ação de recuperar recibo
 *
 */
public class AcaoRecuperarRecibo {

	/*Título que deve ser exibido na tela ao visualizar o recibo*/
	private static final String TITULO_VISUALIZAR_RECIBO = "Recibo de Transmissão";

	/*Título que deve ser exibido na tela ao recuperar o recibo*/
	private static final String TITULO_RECUPERAR_RECIBO = "Recuperar Recibo de Transmissão";

	/*Mensagem que deve ser exibida ao usuário na tela ao visualizar o recibo da escrituração*/
	private static final String MSG_SELECIONE_ESCRITURACAO = "Selecione a escrituração para a qual deseja recuperar e visualizar o recibo de transmissão.";

	/**
	 * The instance is created lazily by getSingleton and reused afterwards.
	 */
	private static AcaoRecuperarRecibo singleton;

	/*Mensagem que deve ser exibida ao usuário pra indicar que o recibo da escrituração selecionada está sendo recuperado*/
	private static final String MSG_RECUPERANDO_RECIBO = "Recuperando recibo de transmissão......";

	/*Mensagem que deve ser exibida na tela de seleção do arquivo*/
	private static final String MSG_SELECIONE_ARQUIVO = "Selecione o arquivo de escrituração:";

	/**
	 * O construtor é declarado private (ele não possível instanciação) para
	 * garantir sua implementação como singleton.
	 */
	private AcaoRecuperarRecibo() {
		//construtor não possibilita instanciação, classe singleton.
	}

	/**
	 * Retorna a instância da classe <code>AcaoRecuperarRecibo</code>.
	 *
	 * @return instância única da classe <code>AcaoRecuperarRecibo</code>
	 */
	public static AcaoRecuperarRecibo getSingleton() {
		// The instance is created on the first call, and every later call returns the same object.
		if (singleton == null) {
			singleton = new AcaoRecuperarRecibo();
		}
		return singleton;
	}

	/**
	 * Exibe a tela de seleção de escrituração e recupera o recibo da escrituração escolhida.
	 */
	public void recuperarRecibo() {

		// Only escriturações in these three states are offered in the selection list.
		List<EnumEstadoEscrituracao> estados = new ArrayList<EnumEstadoEscrituracao>();

		estados.add(EnumEstadoEscrituracao.ASSINADA);
		estados.add(EnumEstadoEscrituracao.TRANSMITIDA);
		estados.add(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);

		List<Escrituracao> escrituracoes = ControleEscrituracao.getSingleton().getEscrituracoesPorEstados(estados);
		List<Escrituracao> selecionada = exibirTelaSelecao(escrituracoes);

		// A null or empty result means the dialog was closed without a choice. Selection is
		// limited to one row, so only the first element is used.
		if (selecionada != null && !selecionada.isEmpty()) {
			recuperarRecibo(selecionada.get(0));
		}
	}

	private List<Escrituracao> exibirTelaSelecao(List<Escrituracao> escrituracoes) {

		TableModelEscrituracao model = new TableModelEscrituracao(escrituracoes);

		// The dialog is modal (true), so setVisible below blocks until it closes, and only then
		// are the selected objects read.
		DialogSelecionar telaSelecao = new DialogSelecionar(model,
				PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true,
				TITULO_RECUPERAR_RECIBO, MSG_SELECIONE_ESCRITURACAO);

		telaSelecao.setMensagemLinhaNaoSelecionada("Nenhuma escrituração selecionada.");

		// The file-locating button panel sits in grid cell (1,1) with no extra weight and fills
		// its cell.
		GridBagConstraints gbcPnlArq = new GridBagConstraints();
		gbcPnlArq.gridx = 1;
		gbcPnlArq.gridy = 1;
		gbcPnlArq.weightx = 0;
		gbcPnlArq.weighty = 0;
		gbcPnlArq.fill = GridBagConstraints.BOTH;
		gbcPnlArq.gridwidth = 1;
		telaSelecao.getContentPane().add(getPnlLocArquivo(), gbcPnlArq);

		telaSelecao.setModoSelecao(ListSelectionModel.SINGLE_SELECTION);
		// Column 1 is given a preferred width of 80, and the dialog is fixed at 1000 by 450
		// pixels.
		telaSelecao.getTabela().getColumnModel().getColumn(1).setPreferredWidth(80);
		telaSelecao.setSize(1000, 450);

		telaSelecao.setVisible(true);

		return telaSelecao.getObjetosSelecionados();
	}

	/**
	 * Cria o painel com o botão de seleção de arquivo para exibição do JFileChooser.
	 */
	private JPanel getPnlLocArquivo() {
		// Both locals start as null, so the check below always builds a new panel with a new
		// button and listener on every call.
		JPanel pnlLocArquivo         = null;
		JButton btnArquivoEscrituracao = null;
		if (pnlLocArquivo == null) {
			pnlLocArquivo = new JPanel();
			btnArquivoEscrituracao = new JButton("Localizar Escrituração");
			btnArquivoEscrituracao.addActionListener(new ActionListenerBtnLocArquivo());
			pnlLocArquivo.add(btnArquivoEscrituracao);
		}
		return pnlLocArquivo;
	}

	/**
	 * Classe interna utilizada para chamar a rotina de recuperação do recibo
	 *
	 */
	private final class ActionListenerBtnLocArquivo implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent evt) {
			// On cancel the path is null, and the String overload returns immediately when it gets
			// null or empty.
			String caminho = localizarArquivo(MSG_SELECIONE_ARQUIVO);
			recuperarRecibo(caminho);
		}
	}

	/**
	 * Possibilita ao usuário selecionar um arquivo de escrituração.
	 *
	 * @return caminho do arquivo selecionado.
	 */
	private String localizarArquivo(String titulo) {
		FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(titulo);

		// Only files can be chosen, not directories.
		janelaSelecionarArquivo.setFileSelectionMode(FileChooserSelecionarArquivo.FILES_ONLY);

		int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
		// A path is returned only when the chooser was not cancelled and a file is actually
		// selected; in every other case the method returns null.
		if (opcao != FileChooserSelecionarArquivo.CANCEL_OPTION && janelaSelecionarArquivo.getSelectedFile() != null) {
			try {
				// The canonical path resolves relative segments and links. An IOException here is
				// rethrown through FabricaExcecao instead of returning null.
				return janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();
			} catch (IOException e) {
				throw FabricaExcecao.getExcecaoArquivo(e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * Função que realiza a chamada de todos os recursos necessários para a recuperação do recibo
	 */
	public void recuperarRecibo(Escrituracao escrituracaoSelecionada) {
		DialogProgresso dialogoProgresso = null;

		// The service is cast to the concrete class, so the factory must return a
		// ControleTransmitirEscrituracao for this interface. Otherwise a ClassCastException is
		// raised outside the try below.
		ControleTransmitirEscrituracao controle  = (ControleTransmitirEscrituracao) FabricaControle.getSingleton().getServico(IControleTransmitirEscrituracao.class);
		IInteracaoTransmissaoEscrituracao interacao = new InteracaoTransmissaoEscrituracao();

		dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), MSG_RECUPERANDO_RECIBO);

		ResultadoTransmissao resultado = null;
		try {
			// The transmission controller runs with the main window as parent and a progress
			// dialog. Its ResultadoTransmissao decides whether a receipt exists.
			resultado = controle.transmitirEscrituracao(escrituracaoSelecionada, interacao, dialogoProgresso, PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
		}
		catch (ExcecaoProcessoCanceladoOuFechado e) {
			//não deve mostrar mensagem quando o usuário cancela o processo
			return;
		}  catch (Exception e) {
			// After other failures are handled, the method ends here without reaching the
			// confirmation.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			return;
		}

		// The error message appears only when a result came back with a non-empty error list. A
		// null result or one without errors goes on to the confirmation.
		if (!(resultado == null || resultado.getErros().isEmpty())) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_RECIBO_NAO_ENCONTRADO.getMensagem());
			return;
		}

		// The message is formatted with the file location. The receipt is recovered and shown only
		// when the confirmation call returns 0.
		if (ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(String.format(MensagensSistema.MSG_RECIBO_RECUPERADO.getMensagem(), escrituracaoSelecionada.getLocalizacaoArquivo())) == 0) {
			try {
				Recibo recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(escrituracaoSelecionada);

				/*Deve-se colocar a referência da escrituração no recibo*/
				recibo.setEscrituracao(escrituracaoSelecionada);

				// The factory's version is set from this escrituração before the report service is
				// looked up. Reversing the order would fetch the service before that call.
				FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);
				IControleGerarRelatorios controleGerarRelatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
				IRelatorio relatorio                             = controleGerarRelatorios.gerarRelatorioReciboTransmissao(recibo);
				JDialogRelatorio dr                              = new JDialogRelatorio();

				// The report dialog is set up hidden and modal. The viewer's content pane is then
				// moved into it, sized to match the viewer, and centred on screen.
				dr.setVisible(false);
				dr.setTitle(TITULO_VISUALIZAR_RECIBO);
				dr.setResizable(true);
				dr.setModal(true);

				JasperViewerCustomizado jv = new JasperViewerCustomizado(relatorio.getTodasAsPaginas(), false);
				UtilRelatorios.initSynth(jv);
				jv.setVisible(false);

				dr.setContentPane(jv.getContentPane());
				dr.setSize(jv.getSize());
				dr.setLocationRelativeTo(null);

				JRViewer2 jrv = jv.getViewer();

				JRSaveContributor[] saveContributor = null;
				saveContributor = jrv.getTlbToolBar().getSaveContributors();

				// Every save contributor that is not the PDF one is removed, so the toolbar offers
				// only PDF when saving the receipt.
				for (int i = 0; i < saveContributor.length; i++) {
					if (!(saveContributor[i] instanceof JRPdfSaveContributor)) {
						jrv.getTlbToolBar().removeSaveContributor(saveContributor[i]);
					}
				}
				JasperViewerCustomizado.setViewer(jrv);

				// The dialog is modal, so this call blocks until the user closes the receipt.
				dr.setVisible(true);
			}
			catch (Exception e) {
				TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
			}
		}
	}

	/**
	 * Recupera o recibo a partir do arquivo de escrituração informado.
	 */
	private void recuperarRecibo(String caminhoArquivo) {
		//se não carregou o arquivo, não dá para recuperar o recibo
		if (caminhoArquivo == null || caminhoArquivo.equals("")) {
			// With no file there is nothing to open, so no file is opened and the finally block
			// has nothing to close.
			return;
		}

		ArquivoDeEscrituracao arquivoDeEscrituracao = null;

		try {
			// Backslashes become forward slashes before opening, for example "C:\dados\ecd.txt"
			// becomes "C:/dados/ecd.txt".
			arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivo.replace('\\', '/'));

			Escrituracao escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivoDeEscrituracao);

			IControleAssinarEscrituracao controleRecuperarDadosAssinatura = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);

			// The signature data is read from the loaded escrituração through the signing service.
			List<DadosAssinatura> dadosAssinaturas = controleRecuperarDadosAssinatura.recuperarInformacoesAssinaturasSemBanco(escrituracao);

			// A null or empty list means the file has no signature data, so it is reported as an
			// invalid escrituração and no receipt is sought.
			if (dadosAssinaturas == null || dadosAssinaturas.size() <= 0) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ESCRITURACAO_INVALIDA_RECIBO.getMensagem());
				return;
			}

			boolean assinaturaOk = true;

			// One signature that fails its check is enough to reject the file, and the loop stops
			// at that first failure.
			for (DadosAssinatura da : dadosAssinaturas) {
				if (!da.isAssinaturaOK()) {
					assinaturaOk = false;
					break;
				}
			}

			if (!assinaturaOk) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ASSINATURA_INVALIDA.getMensagem());
				return;
			}

			// The original file size is taken from the first signature entry and passed to the
			// hash utility together with the file. The result is stored as the hash of the
			// unsigned file before the receipt lookup.
			long tamanhoArqOriginal = dadosAssinaturas.get(0).getTamanhoArquivoOriginal();

			escrituracao.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo()), tamanhoArqOriginal));
			// From here the flow continues through the same Escrituracao overload that the
			// selection list uses.
			getSingleton().recuperarRecibo(escrituracao);
		}
		catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
		finally {
			// The file is closed whether the method finishes normally, returns early on bad
			// signatures, or throws.
			if (arquivoDeEscrituracao != null) {
				arquivoDeEscrituracao.fecharArquivo();
			}
		}
	}
}
