/*
 * Starts the program's main window, imports and validates the ECF in args[0], then drives delivery
 * through controllers from FabricaControle: it generates the delivery file, tries transmission
 * before signing, signs three times, transmits, and renders the receipt report. Each step prints
 * one tagged line (GERADO, SEM_ASSINATURA, ASSINATURA..., TRANSMISSAO, RECIBO) to stdout, which
 * the parent test reads. The arguments are: ECF path, company PKCS#12, other-company PKCS#12,
 * password, accountant PKCS#12. Every Throwable inside the main try becomes a FALHA line, and the
 * process then exits with status 0.
 */
package br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.importar;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.nucleo.controle.escrituracao.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.comum.nucleo.controle.gerararquivoentrega.IControleGerarArquivo;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.dominio.entidade.Assinante;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoGerarArquivoEntrega;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoTransmissaoEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.interacaousuario.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.FonteArial;
import br.gov.tordetra.sped.irpjpva.fronteira.ppgd.PgdApp;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.irpjpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.controle.ControleGerarRelatorioV1;
import jsignnet.aplicacao.JSignNet;
import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho de EntregaEscrituracaoTest: inicia o SPED ECF pelo PgdApp, importa e valida uma ECF com dois
 * assinantes (0930: a empresa e o contador) e segue os passos do painel pelos controles que as suas ações
 * chamam: gera o arquivo para entrega; assina com a interação do programa, escolhendo o assinante e o
 * certificado como o usuário (primeiro um e-CNPJ de outra empresa, que o filtro do programa recusa, depois o
 * e-CNPJ e o e-CPF certos); transmite ao substituto do servidor de recepção; gera o relatório do recibo.
 */
public class EntregaEscrituracaoFilho {

	public static void main(String[] args) throws Exception {
		// The font file written by FonteArial is registered with the local GraphicsEnvironment
		// before PgdApp starts, so font lookups in this JVM can resolve it.
		Path fonte = FonteArial.gravar(Paths.get("fonte-teste", "Arial.ttf"));
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, fonte.toFile()));
		PgdApp.main(new String[0]);
		// Polls every 200 ms for up to 60 000 ms; exit status 3 tells the parent the window never
		// showed.
		long limite = System.currentTimeMillis() + 60000;
		while (PlataformaPPGD.getPlataforma().getJanelaPrincipal() == null || !PlataformaPPGD.getPlataforma().getJanelaPrincipal().isShowing()) {
			if (System.currentTimeMillis() > limite) {
				System.out.println("FALHA: a janela principal não foi exibida");
				System.exit(3);
			}
			Thread.sleep(200);
		}
		// Starts the daemon thread that answers JOptionPane dialogs, so a modal message raised
		// during the EDT calls below cannot block invokeAndWait indefinitely.
		ImportarEscrituracaoFilho.responderMensagens();
		Thread.sleep(1500);
		// One password, args[3], opens all three keystores and is also returned by the signing
		// interaction's getSenha.
		char[] senha = args[3].toCharArray();
		try {
			Escrituracao e = ImportarEscrituracaoFilho.importar(args[0]);
			System.out.println("IMPORTADA " + (e == null ? null : e.getNomeBD()));
			ImportarEscrituracaoFilho.validar(e, "VALIDACAO");
			JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
			// Set on the factory before any getServico call below.
			FabricaControle.getSingleton().setarVersao(e);

			// o arquivo para entrega: ActionGerarArquivoParaEntrega
			String entrega = Paths.get("entrega.txt").toAbsolutePath().toString();
			AtomicReference<Object> gerado = new AtomicReference<>();
			// Generation runs on the EDT through invokeAndWait, with a progress dialog owned by
			// the main window; the AtomicReference carries the return value out of the lambda.
			SwingUtilities.invokeAndWait(() -> gerado.set(FabricaControle.getSingleton().getServico(IControleGerarArquivo.class)
					.gerarArquivoEntrega(e, entrega, new DialogProgresso(janela, "Gerando"), InteracaoGerarArquivoEntrega.getSingleton())));
			List<String> linhas = Files.readAllLines(Paths.get(entrega), StandardCharsets.ISO_8859_1);
			// The parent matches this line as |9999|n| followed by n, so the file's last record
			// must equal its line count, e.g. a 41-line file ending in |9999|41|.
			System.out.println("GERADO " + gerado.get() + " " + e.getEstado() + " " + linhas.get(linhas.size() - 1) + " " + linhas.size());

			// a transmissão antes da assinatura: o arquivo sem assinaturas não é enviado
			IControleTransmitirEscrituracao transmitir = FabricaControle.getSingleton().getServico(IControleTransmitirEscrituracao.class);
			// Transmission is attempted deliberately before any signature; only the error list is
			// printed, and the parent expects it to mention the missing signature.
			System.out.println("SEM_ASSINATURA " + transmitir.transmitirEscrituracao(e, new InteracaoTransmissaoEscrituracao(), new DialogProgresso(janela, "Transmitindo"), janela, false).getErros());

			// a assinatura: ActionAssinarEscrituracao, uma vez por assinante
			IControleAssinarEscrituracao assinar = FabricaControle.getSingleton().getServico(IControleAssinarEscrituracao.class);
			// Same company NI but the other company's certificate: the signer is found, but
			// getCertificado returns null because the filter rejects the certificate, and the
			// parent expects the text null.
			System.out.println("ASSINATURA_OUTRO " + assinar(assinar, e, "11222333000181", new File(args[2]), senha, janela));
			// The company signs first and then the accountant; the state printed after each is
			// expected to be PARCIALMENTE_ASSINADO, then ASSINADA.
			System.out.println("ASSINATURA " + assinar(assinar, e, "11222333000181", new File(args[1]), senha, janela) + " " + e.getEstado());
			System.out.println("ASSINATURA " + assinar(assinar, e, "52998224725", new File(args[4]), senha, janela) + " " + e.getEstado());

			// a transmissão: DialogTransmitirEscrituracoes, sobre a escrituração lida do master como o diálogo a lista
			Escrituracao doMaster = e;
			// Uses the instance from ControleEscrituracao's list whose getNomeBD matches; with
			// several matches the last wins, and with none e itself is kept.
			for (Escrituracao m : br.gov.tordetra.sped.irpjpva.nucleo.controle.escrituracao.ControleEscrituracao.getSingleton().getEscrituracoesExistentes()) {
				if (m.getNomeBD().equals(e.getNomeBD())) {
					doMaster = m;
				}
			}
			br.gov.tordetra.sped.irpjpva.dominio.transferobject.transmissao.v1.ResultadoTransmissao r = transmitir.transmitirEscrituracao(doMaster, new InteracaoTransmissaoEscrituracao(), new DialogProgresso(janela, "Transmitindo"), janela, false);
			// The receipt is expected next to the delivery file, with .txt replaced by .REC:
			// entrega.txt gives entrega.REC.
			File rec = new File(entrega.replace(".txt", ".REC"));
			System.out.println("TRANSMISSAO " + r.isProcessadoComSucesso() + " " + doMaster.getEstado() + " REC " + rec.isFile() + " " + r.getRetornoProcessamento() + " " + r.getErros());

			// o recibo do arquivo, no relatório
			ReciboEMulta recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(doMaster);
			// textos flattens the report for this receipt, which is recovered from the master
			// instance, into one line.
			System.out.println("RECIBO " + textos(new ControleGerarRelatorioV1().gerarRelatorioReciboTransmissao(recibo).getTodasAsPaginas()));
		} catch (Throwable t) {
			// The stack trace goes to stdout, which the parent redirects into its log and rejects
			// on the word FALHA.
			System.out.println("FALHA " + t);
			t.printStackTrace(System.out);
		}
		// Flushed before System.exit so the last tagged lines reach the log file.
		System.out.flush();
		System.exit(0);
	}

	/** Como ActionAssinarEscrituracao: o assinante e o certificado escolhidos como nos diálogos. */
	static String assinar(IControleAssinarEscrituracao assinar, Escrituracao e, String ni, File p12, char[] senha, JFrame janela) throws Exception {
		// Replaces the user's dialogs. getAssinante returns, among the signers who have not signed
		// yet, the one whose getNi equals ni, or null. getCertificado returns the keystore's first
		// certificate only if the program's filter accepts it.
		InteracaoUsuarioAssinatura interacao = new InteracaoUsuarioAssinatura() {
			@Override
			public Assinante getAssinante(IEscrituracao escrituracao) {
				for (Object a : assinar.getAssinantesQueNaoAssinaram(escrituracao)) {
					if (((Assinante) a).getNi().equals(ni)) {
						return (Assinante) a;
					}
				}
				return null;
			}

			@Override
			public X509CertificadoWrapper getCertificado(IFiltro filtro) {
				try {
					// get(0) is enough here because the keystores written by criarCertificado hold
					// a single key entry.
					X509CertificadoWrapper c = JSignNet.getLeitorCertificados().lerRepositorio(p12, senha).get(0);
					return filtro.isCertificadoValido(c) ? c : null;
				} catch (Exception ex) {
					// A read failure surfaces inside assinarEscrituracao and is turned into text
					// by the catch below.
					throw new IllegalStateException(ex);
				}
			}

			@Override
			public char[] getSenha() {
				return senha;
			}
		};
		AtomicReference<Object> r = new AtomicReference<>();
		// Runs on the EDT; the result is "success retorno", the exception's toString, or null when
		// the controller returns null, which String.valueOf prints as "null".
		SwingUtilities.invokeAndWait(() -> {
			try {
				ResultadoProcessamento p = assinar.assinarEscrituracao(e, interacao, new DialogProgresso(janela, "Assinando"));
				r.set(p == null ? null : p.isProcessadoComSucesso() + " " + p.getRetornoProcessamento());
			} catch (Exception ex) {
				r.set(ex.toString());
			}
		});
		return String.valueOf(r.get());
	}

	/**
	 * Joins getFullText of every JRPrintText on every page with " | ", then replaces newlines with
	 * spaces so the RECIBO output stays on one line for the parent's lines() checks.
	 */
	static String textos(JasperPrint impressao) {
		StringBuilder sb = new StringBuilder();
		for (var pagina : impressao.getPages()) {
			for (JRPrintElement el : pagina.getElements()) {
				if (el instanceof JRPrintText) {
					sb.append(((JRPrintText) el).getFullText()).append(" | ");
				}
			}
		}
		return sb.toString().replace('\n', ' ');
	}
}
