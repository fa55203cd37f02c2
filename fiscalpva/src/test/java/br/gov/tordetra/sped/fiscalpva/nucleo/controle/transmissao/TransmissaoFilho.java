package br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.IControlePreValidacaoArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.webservice.WSSecretariaFazendaTemApiPreValidacao;
import br.gov.tordetra.sped.fiscalpva.assinatura.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IControleExcluirAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.IControleImportacaoExportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.interacaousuario.IInteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.versao.VersaoAplicativo;
import br.gov.tordetra.sped.fiscalpva.versao.webservice.WsVerificarVersaoPVAClient;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho de TransmissaoTest: parte o programa pelo PgdApp e faz, pelos serviços que as ações do menu
 * usam, os passos de TransmissaoTest sobre dois arquivos importados e validados (janeiro e fevereiro): gera o arquivo de
 * entrega de janeiro e exporta os dois; assina o de janeiro com o certificado do contribuinte, exclui a assinatura e assina de novo; transmite janeiro e fevereiro (sem assinatura); confere
 * o recibo; consulta a situação e a versão. Informa cada passo na saída padrão e sai pelo item Sair.
 * Argumentos: janeiro, fevereiro, pasta de saída, PKCS#12 do contribuinte, senha.
 */
public class TransmissaoFilho {

	/**
	 * Starts the application in this process, then waits for the main window: at most 300 polls of
	 * 200 ms, i.e. 60 s. Past that it goes on with whatever the platform returns.
	 */
	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);
		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		for (int i = 0; i < 300 && (janela == null || !janela.isShowing()); i++) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		// Any exception is printed as FALHA with its stack trace on stdout, which the parent logs
		// and checks. The program still leaves through the menu below.
		try {
			executar(janela, args);
		} catch (Throwable t) {
			System.out.println("FALHA " + t);
			t.printStackTrace(System.out);
		}
		// Flushed before the exit is requested, so the log holds every line even if the exit stops
		// the JVM at once.
		System.out.flush();
		// The last item of the first menu is taken to be Sair; reordering that menu would click
		// something else. doClick runs on the event thread.
		JMenu menu = ((JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar")).getMenu(0);
		SwingUtilities.invokeLater(((JMenuItem) menu.getMenuComponent(menu.getMenuComponentCount() - 1))::doClick);
		// If the exit path has not ended the JVM within 120 s, the FALHA line and exit code 4 end
		// it. The parent's timeout (400 s in TransmissaoTest) is longer than this wait.
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	private static void executar(JFrame janela, String[] args) throws Exception {
		File saida = new File(args[2]);
		IControleImportacaoExportacaoEscrituracao importar = FabricaControle.getSingleton()
				.getServico(IControleImportacaoExportacaoEscrituracao.class);
		for (String arquivo : new String[] { args[0], args[1] }) {
			importar.importarEscrituracao(arquivo, new Interacao(), new DialogProgresso(janela, "Importando"), false, 1000, 1000);
		}
		// Each step reads the escrituração again from the master database, so the printed states
		// are the stored ones, not those of the objects held here.
		EscrituracaoFiscal janeiro = escrituracao(1);
		EscrituracaoFiscal fevereiro = escrituracao(2);
		System.out.println("IMPORTADAS " + janeiro.getEstado() + " " + fevereiro.getEstado());

		// A SEFAZ de SP (nas configurações do substituto) tem a pré-validação, a do RJ não; a de janeiro passa sem ocorrências
		IControlePreValidacaoArquivoEscrituracao preValidar = FabricaControle.getSingleton()
				.getServico(IControlePreValidacaoArquivoEscrituracao.class);
		RetornoWSPreValidacao preValidacao = preValidar.preValidarArquivoEscrituracao(janeiro, false);
		System.out.println("PREVALIDACAO " + WSSecretariaFazendaTemApiPreValidacao.isApiPreValidacaoDisponivelSefaz("SP") + " "
				+ WSSecretariaFazendaTemApiPreValidacao.isApiPreValidacaoDisponivelSefaz("RJ") + " " + preValidacao.getCodigo() + " "
				+ preValidacao.getIndicadorPossibilidadeTransmissao());

		// O arquivo de entrega de janeiro; os dois exportados para uma pasta
		IControleGerarArquivo gerar = FabricaControle.getSingleton().getServico(IControleGerarArquivo.class);
		File entrega = new File(saida, "janeiro.txt");
		boolean gerado = gerar.gerarArquivoEntrega(janeiro, entrega.getPath(), new DialogProgresso(janela, "Gerando"));
		System.out.println("GERADO " + gerado + " " + escrituracao(1).getEstado());
		// gerados de uma vez (processamento múltiplo): um nome já usado ganha o sufixo _1
		System.out.println("GERADO_MULTIPLO " + gerar.gerarArquivoParaEntrega(fevereiro, entrega.getPath(), new DialogProgresso(janela, "Gerando")).getMensagemRetornada()
				+ " " + new File(saida, "janeiro_1.txt").isFile());
		File exportados = new File(saida, "exportados");
		exportados.mkdirs();
		for (EscrituracaoFiscal e : Arrays.asList(janeiro, fevereiro)) {
			// Both are exported under the same name. EXPORTADOS must be 2, so the second must not
			// replace the first.
			gerar.exportarMultiplosArquivos(e, new File(exportados, "exportado.txt").getPath(), new DialogProgresso(janela, "Exportando"));
		}
		System.out.println("EXPORTADOS " + exportados.list().length);

		// O certificado do contribuinte assina; excluir a assinatura devolve o arquivo gerado
		char[] senha = args[4].toCharArray();
		// Bytes before signing, to check that removing the signature restores the file exactly.
		byte[] antes = Files.readAllBytes(entrega.toPath());
		assinar(janela, escrituracao(1), new File(args[3]), senha);
		System.out.println("ASSINADA " + escrituracao(1).getEstado() + " " + (Files.size(entrega.toPath()) > antes.length));
		FabricaControle.getSingleton().getServico(IControleExcluirAssinatura.class).excluirAssinaturaDigital(escrituracao(1));
		System.out.println("SEM_ASSINATURA " + Arrays.equals(antes, Files.readAllBytes(entrega.toPath())));
		// Signed again because January is transmitted next. February stays unsigned and must not
		// reach TRANSMITIDA.
		assinar(janela, escrituracao(1), new File(args[3]), senha);

		// Janeiro transmitido com o recibo ao lado; fevereiro, sem assinatura, não
		IControleTransmissaoEscrituracao transmitir = FabricaControle.getSingleton()
				.getServico(IControleTransmissaoEscrituracao.class);
		InfoResultadoProcessamento enviada = transmitir.transmitirEscrituracao(escrituracao(1), new DialogProgresso(janela, "Transmitindo"),
				EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL);
		// The receipt is expected next to the delivery file, with the same base name and .REC.
		File recibo = new File(saida, "janeiro.REC");
		System.out.println("TRANSMITIDA " + enviada.getEscrituracaoFiscal().getEstado() + " REC " + recibo.isFile());
		InfoResultadoProcessamento semAssinatura = transmitir.transmitirEscrituracao(escrituracao(2), new DialogProgresso(janela, "Transmitindo"),
				EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL);
		System.out.println("SEM_ASSINATURA_ENVIADA " + semAssinatura.getEscrituracaoFiscal().getEstado());

		// O recibo confere com o arquivo transmitido
		List<Object> dados = ControleRecuperarRecibo.getSingleton().verificarReciboEscrituracao(janela, entrega, recibo);
		// Only the simple class name of the second element is printed; the test expects Recibo.
		System.out.println("RECIBO " + dados.get(1).getClass().getSimpleName());

		// Situação de cada uma e versão do servidor
		IControleConsultarSituacao situacao = FabricaControle.getSingleton().getServico(IControleConsultarSituacao.class);
		System.out.println("SITUACAO " + situacao.isEscrituracaoExistenteNaBaseSped(escrituracao(1)) + " " + situacao.isEscrituracaoExistenteNaBaseSped(escrituracao(2)));
		String versao = WsVerificarVersaoPVAClient.obterUnicaInstancia().verificarVersaoPVA();
		System.out.println("VERSAO " + versao + " MAIOR " + VersaoAplicativo.isVersaoMaior(versao, VersaoAplicativo.getVersaoProduto()));
	}

	/** Assina com o certificado do arquivo dado pela interação do programa. */
	private static void assinar(JFrame janela, EscrituracaoFiscal escrituracao, File p12, char[] senha) throws Exception {
		X509CertificadoWrapper certificado = JSignNet.getLeitorCertificados().lerRepositorio(p12, senha).get(0);
		InteracaoUsuarioAssinatura interacao = new InteracaoUsuarioAssinatura() {
			@Override
			public X509CertificadoWrapper getCertificado() {
				return certificado;
			}

			@Override
			public char[] getSenha() {
				// A fresh copy per call, so a caller that clears the returned array leaves senha
				// intact for the next signing.
				return senha.clone();
			}
		};
		// A modifiable list; List.of alone would reject changes.
		FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class)
				.assinarEscrituracao(new ArrayList<>(List.of(escrituracao)), new DialogProgresso(janela, "Assinando"), interacao);
	}

	/**
	 * Matches by the month of the start date; Date.getMonth() is zero-based, hence +1. The year is
	 * not looked at, and with two escriturações of the same month the first one listed is
	 * returned.
	 */
	private static EscrituracaoFiscal escrituracao(int mes) throws Exception {
		for (EscrituracaoFiscal e : PersistenciaFiscalPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracaoFiscal().selecionarTodosOsObjetos()) {
			if (e.getDataInicial().getMonth() + 1 == mes) {
				return e;
			}
		}
		throw new AssertionError("sem a escrituração do mês " + mes);
	}

	/** Importação de teste: valida agora, sem atualizar as tabelas, sem abrir relatórios. */
	public static class Interacao implements IInteracaoImportacaoEscrituracao {
		@Override
		public void exibirMensagemAviso(MensagensSistema mensagem) {
			// Printed as AVISO and the message name, for the parent test to match.
			System.out.println("AVISO " + mensagem.name());
		}

		@Override
		public void exibirMensagemErro(MensagensSistema mensagem) {
			// Errors print FALHA, so any import error fails the parent's check for that word.
			System.out.println("FALHA importação: " + mensagem.name());
		}

		@Override
		public boolean solicitarConfirmacao(String mensagem) {
			// Every confirmation is accepted, so no dialog waits for input.
			return true;
		}

		/**
		 * No report window is opened during the run.
		 */
		@Override
		public void exibirRelatorioIntegradoComEdicao(EscrituracaoFiscal escrituracao, boolean poderSalvarOIE) {
		}

		@Override
		public void exibirRelatorioNaoIntegradoComEdicao(EscrituracaoFiscal escrituracao, boolean poderSalvarOIE) {
		}

		@Override
		public void exibirRelatorioNaoIntegradoComEdicaoOIE(OIE oie, boolean poderSalvarEscrituracao) {
		}

		@Override
		public ExibirMensagem.SelecaoOptionPane solicitarConfirmacaoComCheckBox(String descricao, String selecao) {
			// Answers NO_OPTION without showing a dialog.
			ExibirMensagem.SelecaoOptionPane resposta = ExibirMensagem.obterUnicaInstancia().new SelecaoOptionPane();
			resposta.setOpcao(javax.swing.JOptionPane.NO_OPTION);
			return resposta;
		}

		@Override
		public void exibirRelatorioIntegradoComLinkParaOIE(OIE oie, boolean poderSalvarEscrituracao) {
		}
	}
}
