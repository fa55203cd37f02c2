/* Stand-in for the log receiver web service (SOAP over HTTP) to which the bookkeeping programs send the report of an unexpected error ("Enviar relatório do erro", br.gov.tordetra.comum.swing.tratamentoerros.webservice.ReceptorLogClient), which cannot be reached from here: a small local HTTP server (com.sun.net.httpserver, 127.0.0.1 only) that keeps each report it receives as a file in a folder. */
package substitutos.receptorlog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static substitutos.consultas.ServidorConsultas.envelope;
import static substitutos.consultas.ServidorConsultas.falha;
import static substitutos.consultas.ServidorConsultas.filho;
import static substitutos.consultas.ServidorConsultas.lerEnvelope;
import static substitutos.consultas.ServidorConsultas.primeiroFilho;
import static substitutos.consultas.ServidorConsultas.responder;
import static substitutos.consultas.ServidorConsultas.texto;
import static substitutos.consultas.ServidorConsultas.tipo;

/**
 * Receptor de logs substituto. Protocolo: POST, em qualquer caminho, de um envelope SOAP 1.1 ou 1.2
 * cujo corpo traz a operação enviarLog (document/literal "wrapped") com os parâmetros "mensagem" e
 * "log", lidos pelo nome local, em qualquer namespace. Cada relatório vai para
 * &lt;pasta&gt;/&lt;data-hora&gt;-&lt;n&gt;.txt (UTF-8): "Mensagem: ...", uma linha em branco e o log. A
 * resposta é &lt;enviarLogResponse/&gt; no namespace da operação. Outra operação dá uma falha SOAP (500);
 * outro método, 405.
 * <p>
 * À mão: {@code java -cp stubs/target/classes substitutos.receptorlog.ServidorReceptorLog <pasta> [porta]}
 * (porta padrão 8089). Em testes: {@code ServidorReceptorLog.iniciar(pasta, 0)} (0 = uma porta livre),
 * {@link #getUrl()}, {@link #parar()}.
 */
public final class ServidorReceptorLog {

	/** Porta padrão (a do endereço dos arquivos de ambiente dos programas). */
	public static final int PORTA_PADRAO = 8089;

	private static final DateTimeFormatter NOME = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

	private final HttpServer servidor;

	private final Path pasta;

	private final AtomicInteger contador = new AtomicInteger();

	private ServidorReceptorLog(Path pasta, int porta) throws IOException {
		this.pasta = Files.createDirectories(pasta.toAbsolutePath().normalize());
		this.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/", this::atender);
	}

	/** Inicia o servidor sobre a pasta dada, em 127.0.0.1 e na porta dada (0 = uma livre). */
	public static ServidorReceptorLog iniciar(Path pasta, int porta) throws IOException {
		ServidorReceptorLog substituto = new ServidorReceptorLog(pasta, porta);
		substituto.servidor.start();
		return substituto;
	}

	/** O endereço a dar aos programas (URL_RECEPTOR_LOG): http://127.0.0.1:&lt;porta&gt;/ReceptorLog/ReceptorLog.asmx. */
	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/ReceptorLog/ReceptorLog.asmx";
	}

	/** Para o servidor. */
	public void parar() {
		servidor.stop(0);
	}

	private void atender(HttpExchange troca) throws IOException {
		try {
			Document pedido = lerEnvelope(troca);
			if (pedido == null) {
				return;
			}
			String soap = pedido.getDocumentElement().getNamespaceURI();
			Element operacao = primeiroFilho(filho(pedido.getDocumentElement(), "Body"));
			if (operacao == null || !"enviarLog".equals(operacao.getLocalName())) {
				responder(troca, 500, tipo(soap), falha(soap, "Operação desconhecida: " + (operacao == null ? "" : operacao.getLocalName())));
				return;
			}
			Path arquivo = pasta.resolve(NOME.format(LocalDateTime.now()) + "-" + contador.incrementAndGet() + ".txt");
			Files.writeString(arquivo, "Mensagem: " + valor(operacao, "mensagem") + "\n\n" + valor(operacao, "log"), StandardCharsets.UTF_8);
			System.out.println("Relatório de erro recebido: " + arquivo);
			String ns = operacao.getNamespaceURI() == null ? "" : operacao.getNamespaceURI();
			responder(troca, 200, tipo(soap), envelope(soap, "<enviarLogResponse xmlns=\"" + texto(ns) + "\"/>"));
		} finally {
			troca.close();
		}
	}

	/** O texto do parâmetro de nome dado da operação; vazio se não vem. */
	private static String valor(Element operacao, String nome) {
		Element parametro = filho(operacao, nome);
		return parametro == null ? "" : parametro.getTextContent();
	}

	/** Uso: ServidorReceptorLog &lt;pasta&gt; [porta]. Roda até o processo ser encerrado. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Uso: java substitutos.receptorlog.ServidorReceptorLog <pasta> [porta, padrão " + PORTA_PADRAO + "]");
			System.exit(2);
		}
		ServidorReceptorLog substituto = iniciar(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : PORTA_PADRAO);
		System.out.println("Receptor de logs substituto em " + substituto.getUrl() + " sobre " + substituto.pasta);
	}
}
