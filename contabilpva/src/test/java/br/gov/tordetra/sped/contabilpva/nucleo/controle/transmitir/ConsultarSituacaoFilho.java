package br.gov.tordetra.sped.contabilpva.nucleo.controle.transmitir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.sped.contabil.pva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.DadoAgregado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.dadoagregado.IControleConsultarSituacaoDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.escrituracao.IControleConsultarSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar.DadoAgregadoTest;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.dadoagregado.importar.IControleImportarDadoAgregado;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.importar.ImportarEscrituracaoFilho;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import net.sf.jasperreports.engine.JasperPrint;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho do TransmitirEscrituracaoTest, na pasta de trabalho em que a escrituração
 * foi transmitida: parte o programa (PgdApp, com a janela principal) e, aberta a janela, consulta a
 * situação da escrituração como ActionConsultarSituacaoEscrituracao faz, com o seu relatório, a dela como a de
 * uma SCP e a de um dado agregado importado; vê o
 * termo de autenticação do arquivo entregue, feito e assinado aqui, e um adulterado. Argumentos: o
 * arquivo entregue, o PKCS#12 do autenticador da Junta, a senha.
 */
public class ConsultarSituacaoFilho {

	public static void main(String[] args) throws Exception {
		// PgdApp.main runs on its own daemon thread so that main keeps control to poll for the
		// window. That thread does not keep the JVM alive, and System.exit ends it in any case.
		Thread programa = new Thread(() -> PgdApp.main(new String[0]), "PgdApp");
		programa.setDaemon(true);
		programa.start();
		int codigo = 0;
		try {
			// Polls every 500 ms for at most 180 s, then fails with FALHA and exit code 2.
			long limite = System.currentTimeMillis() + 180000;
			while (!janelaVisivel()) {
				if (System.currentTimeMillis() > limite) {
					throw new IllegalStateException("a janela principal não abriu");
				}
				Thread.sleep(500);
			}
			// Takes the first escrituração of the work folder, which is expected to be the one the
			// parent test transmitted there.
			Escrituracao escrituracao = ControleEscrituracao.getSingleton().getEscrituracoesExistentes().get(0);
			// The factory picks the implementation from the version of the object last set.
			// setarVersao therefore comes before each getServico for a different object: here, for
			// the aggregated data, and in visualizarTermo.
			FabricaControle.getSingleton().setarVersao(escrituracao);
			IControleConsultarSituacao consultar = (IControleConsultarSituacao) FabricaControle.getSingleton()
					.getServico(IControleConsultarSituacaoEscrituracao.class);
			RetornoSituacaoEscrituracao situacao = consultar.consultarSituacao(escrituracao);
			IControleGerarRelatorios relatorios = (IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class);
			String texto = TransmitirEscrituracaoFilho.textos(relatorios.gerarRelatorioVisualizarSituacao(situacao, escrituracao,
					new NullMostrarProgresso()).getTodasAsPaginas());
			System.out.println("SITUACAO " + situacao.getSituacao() + " " + situacao.getNumProtocolo() + " "
					+ ControleEscrituracao.getSingleton().getEscrituracoesExistentes().get(0).getEstado() + " RELATORIO " + texto.replace('\n', ' '));
			// a de uma SCP vai ao cliente com SCP (SituacaoEscrituracaoComSCP): não há arquivo entregue com esse código
			escrituracao.setCodScp("12345678000195");
			situacao = consultar.consultarSituacao(escrituracao);
			System.out.println("SITUACAO SCP " + situacao.getSituacao() + " " + situacao.getRetVerif());
			// The SCP code is cleared so that the escrituração is as it was before, for the steps
			// that follow.
			escrituracao.setCodScp("");
			// a de um dado agregado importado (ActionConsultarSituacaoDadoAgregado): o hash da sua escrituração não foi entregue
			Path pasta = Paths.get(args[0]).getParent();
			DadoAgregado dadoAgregado = ((IControleImportarDadoAgregado) FabricaControle.getSingleton().getServico(IControleImportarDadoAgregado.class))
					.importarDadoAgregado(new ImportarEscrituracaoFilho.Interacao(), DadoAgregadoTest.escrever(pasta.resolve("dagr.txt"),
							DadoAgregadoTest.criarCertificado(pasta.resolve("emissor.p12").toFile(), "33683111000107")).toString(), new NullMostrarProgresso());
			FabricaControle.getSingleton().setarVersao(dadoAgregado);
			situacao = ((IControleConsultarSituacao) FabricaControle.getSingleton().getServico(IControleConsultarSituacaoDadoAgregado.class))
					.consultarSituacao(dadoAgregado);
			System.out.println("SITUACAO DADO AGREGADO " + situacao.getSituacao() + " " + situacao.getRetVerif());

			// O termo de autenticação do arquivo entregue, visto como DialogVisualizarTermo o mostra; depois um adulterado
			Path termo = Paths.get(args[0].replace(".txt", ".aut"));
			// args[1] is the PKCS#12 of the Junta authenticator and args[2] its password. The term
			// is written beside the delivered file, with the extension .aut.
			TermoAutenticacaoTeste.escrever(args[0], termo, new File(args[1]), args[2].toCharArray());
			System.out.println("TERMO RELATORIO " + TransmitirEscrituracaoFilho.textos(visualizarTermo(args[0], termo.toString())).replace('\n', ' '));
			Path adulterado = termo.resolveSibling("adulterado.aut");
			// Only numAut changes, after signing. A RuntimeException is expected, and its message
			// goes to the log. If no exception is thrown, no TERMO ADULTERADO line is printed.
			Files.writeString(adulterado, Files.readString(termo).replace("numAut=\"35/2025-0001\"", "numAut=\"35/2025-0009\""));
			try {
				visualizarTermo(args[0], adulterado.toString());
			} catch (RuntimeException e) {
				System.out.println("TERMO ADULTERADO " + e.getMessage());
			}
		} catch (Throwable t) {
			// Any Throwable, Errors included, goes to stdout, which the parent reads, and sets
			// exit code 2.
			t.printStackTrace(System.out);
			System.out.println("FALHA " + t);
			codigo = 2;
		} finally {
			System.out.flush();
			// encerrarPVA runs on both paths and before System.exit, so the program is shut down
			// before the JVM ends.
			InicializacaoSistema.getSingleton().encerrarPVA();
		}
		System.exit(codigo);
	}

	/** O que DialogVisualizarTermo faz com o arquivo da escrituração e o termo escolhidos: o relatório do termo. */
	private static JasperPrint visualizarTermo(String arquivoEscrituracao, String termo) throws Exception {
		// The file is closed in finally even when reading the escrituração or its signatures
		// fails.
		ArquivoDeEscrituracao arquivo = new ArquivoDeEscrituracao(arquivoEscrituracao);
		try {
			Escrituracao escrituracao = ControleEscrituracao.getSingleton().getEscrituracao(arquivo);
			List<DadosAssinatura> assinaturas = ((IControleAssinarEscrituracao) FabricaControle.getSingleton()
					.getServico(IControleAssinarEscrituracao.class)).recuperarInformacoesAssinaturasSemBanco(escrituracao);
			// The hash covers only the first getTamanhoArquivoOriginal bytes of the first
			// signature, the same value TermoAutenticacaoTeste writes as hsEsc. This throws if the
			// file has no signatures.
			escrituracao.setHashArquivoSemAssinatura(UtilitarioHash.geraHashSHA1(new File(escrituracao.getLocalizacaoArquivo()),
					assinaturas.get(0).getTamanhoArquivoOriginal()));
			FabricaControle.getSingleton().setarVersao(escrituracao);
			return ((IControleGerarRelatorios) FabricaControle.getSingleton().getServico(IControleGerarRelatorios.class))
					.gerarRelatorioVisualizarTermoNotificacaoComplementar(escrituracao, termo).getTodasAsPaginas();
		} finally {
			arquivo.fecharArquivo();
		}
	}

	private static boolean janelaVisivel() {
		try {
			// An IllegalStateException here counts as "not visible yet", so the wait loop keeps
			// polling.
			return PlataformaPPGD.getPlataforma().getJanelaPrincipal().isShowing();
		} catch (IllegalStateException e) {
			return false;
		}
	}
}
