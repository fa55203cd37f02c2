/*
 * Starts the program in its own JVM and, through the services the menu actions use, imports a
 * March file and an April file, then signs both with the first certificate in the PKCS#12 store.
 * It transmits the March one and renders its receipt, then tries that receipt against the April
 * file. Next it truncates and transmits the April file, queries status and version, and lists the
 * user messages before and after marking one as read. Each step prints a labelled result line, and
 * any exception becomes a FALHA line. Before each step the escriturações are re-read from the
 * master list through atuais. The run ends by clicking the menu's last item; if the JVM is still
 * alive two minutes later it exits with status 4.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.controle.transmitir;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.mensagensusuario.MensagemUsuario;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.assinar.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao.webservice.WsConsultarSituacaoClient;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.mensagensusuario.IControleMensagensUsuario;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.piscofinspva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.piscofinspva.versao.WsVerificarVersaoPVAClient;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho de TransmitirEscrituracaoTest: parte o programa pelo PgdApp e faz, pelos serviços que
 * as ações do menu usam (importar e validar; assinar com o certificado dado; transmitir; ver o
 * recibo; consultar a situação e a versão; informativos), o caminho de TransmitirEscrituracaoTest,
 * informando na saída padrão o resultado de cada passo; sai pelo item Sair. Argumentos: o arquivo de
 * março, o de abril, o PKCS#12 e a senha.
 */
public class TransmitirEscrituracaoFilho {

	/** Importação de teste: valida agora, sem atualizar as tabelas, sem abrir relatórios. */
	static class InteracaoImportacao implements IInteracaoImportacaoEscrituracao {
		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem) {
			System.out.println("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemErro(MensagensSistema mensagem) {
			// Printing FALHA here is what makes an import error visible to the parent process.
			System.out.println("FALHA importação: " + mensagem.name());
		}

		@Override
		public boolean solicitarConfirmacao(String mensagem) {
			// Says yes only to the post-import validation question and no to every other
			// confirmation; this is what makes the import validate at once.
			return mensagem.equals(MensagensSistema.MSG_VALIDAR_POS_IMPORTACAO.getMensagem());
		}

		@Override
		public void exibirRelatorioIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) {
		}

		@Override
		public void exibirRelatorioNaoIntegradoComEdicao(Escrituracao escrituracao, boolean comEdicao) {
			// Reaching the non-integrated report means the import found errors, so it is reported
			// as FALHA with the file path.
			System.out.println("FALHA importação com erros: " + escrituracao.getLocalizacaoArquivo());
		}

		@Override
		public ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(String descricao, String selecao) {
			// SelecaoOptionPane is an inner class, so it is created through the ExibirMensagem
			// instance. The answer is always NO_OPTION.
			ExibirMensagem.SelecaoOptionPane resposta = ExibirMensagem.obterUnicaInstancia().new SelecaoOptionPane();
			resposta.setOpcao(javax.swing.JOptionPane.NO_OPTION);
			return resposta;
		}
	}

	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		long limite = System.currentTimeMillis() + 60000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		try {
			executar(janela, new File(args[0]), new File(args[1]), new File(args[2]), args[3].toCharArray());
		} catch (Throwable t) {
			System.out.println("FALHA " + t);
			t.printStackTrace(System.out);
		}
		System.out.flush();
		// Exits through the UI: the last item of the first menu, taken by position, is clicked on
		// the event thread so the program's own shutdown runs.
		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JMenu menuEscrituracao = barraMenu.getMenu(0);
		JMenuItem sair = (JMenuItem) menuEscrituracao.getMenuComponent(menuEscrituracao.getMenuComponentCount() - 1);
		SwingUtilities.invokeLater(sair::doClick);
		// If the program's exit has not ended the JVM within 120 seconds, this prints FALHA and
		// exits with 4, giving the parent a non-zero code.
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	private static void executar(JFrame janela, File marco, File abril, File p12, char[] senha) throws Exception {
		IControleImportarEscrituracao importar = FabricaControle.getSingleton()
				.getServico(IControleImportarEscrituracao.class);
		List<Escrituracao> escrituracoes = new ArrayList<>();
		for (File arquivo : new File[] { marco, abril }) {
			escrituracoes.add(importar.importarEscrituracao(arquivo.getPath(), new InteracaoImportacao(),
					new DialogProgresso(janela, "Importando"), ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(),
					ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias(), false));
			// Reads the state of the file just imported from the master list. This relies on
			// atuais returning one entry per import, in import order.
			System.out.println("IMPORTACAO " + arquivo.getName() + " " + atuais(escrituracoes).get(escrituracoes.size() - 1).getEstado());
		}
		// assinar (ação "assinarEscrituracao"): a interação do programa, com o certificado do arquivo dado
		X509CertificadoWrapper certificado = JSignNet.getLeitorCertificados().lerRepositorio(p12, senha).get(0);
		InteracaoUsuarioAssinatura interacaoAssinatura = new InteracaoUsuarioAssinatura() {
			@Override
			public X509CertificadoWrapper getCertificado() {
				return certificado;
			}

			@Override
			public char[] getSenha() {
				return senha.clone();
			}
		};
		IControleAssinarEscrituracao assinar = FabricaControle.getSingleton()
				.getServico(IControleAssinarEscrituracao.class);
		List<Boolean> assinadas = new ArrayList<>();
		// Both escriturações are signed in one call, and the printed list holds one success flag
		// per result, for example [true, true].
		for (ResultadoProcessamento r : assinar.assinarEscrituracao(atuais(escrituracoes), interacaoAssinatura, new DialogProgresso(janela, "Assinando"))) {
			assinadas.add(r.isProcessadoComSucesso());
		}
		System.out.println("ASSINATURA " + assinadas);

		// Transmitir a de março (ação "transmitirEscrituracao", uma escrituração)
		Escrituracao escMarco = atuais(escrituracoes).get(0);
		IControleTransmitirEscrituracao transmitir = FabricaControle.getSingleton()
				.getServico(IControleTransmitirEscrituracao.class);
		ResultadoProcessamento resultado = transmitir.transmitirEscrituracao(escMarco, new DialogProgresso(janela, "Transmitindo"));
		// The receipt is looked for beside the March file, with every ".txt" in the path replaced
		// by ".REC". The line then reports success, the current state and whether that file
		// exists.
		File reciboMarco = new File(marco.getPath().replace(".txt", ".REC"));
		System.out.println("TRANSMISSAO MARCO " + resultado.isProcessadoComSucesso() + " " + atuais(escrituracoes).get(0).getEstado()
				+ " REC " + reciboMarco.isFile());

		// O recibo (DialogLocalizarReciboEArquivoEscrituracao, DialogVisualizarReciboTransmissao)
		List<Object> dados = ControleRecuperarRecibo.getSingleton().verificarReciboEscrituracao(janela, marco, reciboMarco);
		ReciboEMulta recibo = (ReciboEMulta) dados.get(1);
		IControleGerarRelatorio relatorios = FabricaControle.getSingleton().getServico(IControleGerarRelatorio.class);
		relatorios.setReciboTransmissao(recibo);
		relatorios.setDadosAssinatura(assinar.recuperarInformacoesAssinatura((Escrituracao) dados.get(0)));
		relatorios.carregarDadosCabecalhoRodape((Escrituracao) dados.get(0));
		String texto = textos(relatorios.gerarRelatorioReciboTransmissao(null).getTodasAsPaginas());
		// Keeps the text from the label "Número do recibo: " to the end of its line. If the label
		// is absent, indexOf gives -1, substring throws, and main prints FALHA.
		String numero = texto.substring(texto.indexOf("Número do recibo: ")).split("\n")[0];
		// Passes when there is no MAED and both amounts appear. It also checks that the label plus
		// number, with dots removed, occurs in the transmission's return message, for example
		// "Número do recibo: 12.34" becomes "Número do recibo: 1234".
		System.out.println("RECIBO " + (!recibo.existeMaed() && texto.contains("R$ 16,50") && texto.contains("R$ 76,00")) + " " + numero
				+ " NA MENSAGEM " + resultado.getRetornoProcessamento().contains(numero.replace(".", "")));
		try {
			// Pairs the April file with the March receipt. An ExcecaoRecibo carrying the
			// invalid-receipt text prints that constant's name, any other message is printed as
			// is, and no exception prints "aceito".
			ControleRecuperarRecibo.getSingleton().verificarReciboEscrituracao(janela, abril, reciboMarco);
			System.out.println("RECIBO OUTRO_ARQUIVO aceito");
		} catch (ExcecaoRecibo e) {
			System.out.println("RECIBO OUTRO_ARQUIVO "
					+ (e.getMessage().equals(MensagensSistema.MSG_RECIBO_INVALIDO.getMensagem()) ? "MSG_RECIBO_INVALIDO" : e.getMessage()));
		}

		// Erro: a de abril, assinada, com o arquivo sem as assinaturas
		Escrituracao escAbril = atuais(escrituracoes).get(1);
		try (RandomAccessFile arquivo = new RandomAccessFile(abril, "rw")) {
			// Cuts the April file to the size recorded without signatures, dropping every byte
			// after it, while the master still lists that escrituração as signed.
			arquivo.setLength(escAbril.getTamanhoSemAssinatura());
		}
		resultado = transmitir.transmitirEscrituracao(escAbril, new DialogProgresso(janela, "Transmitindo"));
		// The expected return message is printed by constant name; any other message is printed in
		// full.
		System.out.println("TRANSMISSAO ABRIL " + resultado.isProcessadoComSucesso() + " "
				+ (MensagensSistema.MSG_ARQUIVO_SEM_ASSINATURAS.getMensagem().equals(resultado.getRetornoProcessamento())
						? "MSG_ARQUIVO_SEM_ASSINATURAS" : resultado.getRetornoProcessamento()));

		// Situação (ação "consultarsituacao") e versão (ação "verificarVersao")
		for (Escrituracao escrituracao : atuais(escrituracoes)) {
			RetornoSituacaoEscrituracao situacao = WsConsultarSituacaoClient.obterUnicaInstancia().consultarSituacao(escrituracao);
			String linha = "SITUACAO " + (escrituracao.getLocalizacaoArquivo().equals(marco.getPath()) ? "MARCO " : "ABRIL ")
					+ situacao.getSituacao() + " ENVIO " + (situacao.getDataEnvio().getYear() > 1920);
			// Only the March escrituração also renders the status report, with its header reloaded
			// first, and checks that the report text contains the returned status.
			if (escrituracao.getLocalizacaoArquivo().equals(marco.getPath())) {
				relatorios.carregarDadosCabecalhoRodape(escrituracao);
				linha += " RELATORIO " + textos(relatorios.gerarRelatorioVisualizarSituacao(situacao, escrituracao, null)
						.getTodasAsPaginas()).contains(situacao.getSituacao());
			}
			System.out.println(linha);
		}
		String versao = WsVerificarVersaoPVAClient.obterUnicaInstancia().verificarVersaoPVA();
		// Prints the version from the web service and whether it is greater than the product's own
		// version.
		System.out.println("VERSAO " + versao + " MAIOR " + VersaoAplicativo.isVersaoMaior(versao, VersaoAplicativo.getVersaoProduto()));

		// Informativos; a lida é gravada como o OK do diálogo grava
		IControleMensagensUsuario mensagens = FabricaControle.getSingleton()
				.getServico(IControleMensagensUsuario.class);
		System.out.println("MENSAGENS " + mensagens(mensagens.obterMensagensUsuario()));
		// Marks "002" as read and writes the configuration file, as the dialog's OK button does,
		// so the second listing can show a changed read flag.
		ConfiguracoesAplicacao.getSingleton().setMsgsLidas("002");
		ConfiguracoesAplicacao.getSingleton().gravarArquivoConfiguracoes();
		System.out.println("MENSAGENS " + mensagens(mensagens.obterMensagensUsuario()));
	}

	/** As escriturações dadas, como estão agora no master. */
	private static List<Escrituracao> atuais(List<Escrituracao> escrituracoes) {
		List<Escrituracao> atuais = new ArrayList<>();
		for (Escrituracao escrituracao : escrituracoes) {
			for (Escrituracao existente : ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
				if (existente.getNomeBD().equals(escrituracao.getNomeBD())) {
					FabricaControle.getSingleton().setarVersao(existente);
					atuais.add(existente);
				}
			}
		}
		return atuais;
	}

	/**
	 * Renders each message as "<code> <read flag>" for the MENSAGENS lines.
	 */
	private static List<String> mensagens(List<MensagemUsuario> lista) {
		List<String> saida = new ArrayList<>();
		for (MensagemUsuario mensagem : lista) {
			saida.add(mensagem.getItem().getCodigo() + " " + mensagem.foiLida());
		}
		return saida;
	}

	/**
	 * Joins the text of all pages, one element per line, so the split on "\n" when the receipt
	 * number is extracted yields single fields.
	 */
	private static String textos(JasperPrint impressao) {
		StringBuilder texto = new StringBuilder();
		for (JRPrintPage pagina : impressao.getPages()) {
			textos(pagina.getElements(), texto);
		}
		return texto.toString();
	}

	/**
	 * Depth-first: text elements add their full text plus a newline, frames are descended into,
	 * and any other element type is skipped.
	 */
	private static void textos(List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement elemento : elementos) {
			if (elemento instanceof JRPrintText) {
				texto.append(((JRPrintText) elemento).getFullText()).append('\n');
			} else if (elemento instanceof net.sf.jasperreports.engine.JRPrintFrame) {
				textos(((net.sf.jasperreports.engine.JRPrintFrame) elemento).getElements(), texto);
			}
		}
	}
}
