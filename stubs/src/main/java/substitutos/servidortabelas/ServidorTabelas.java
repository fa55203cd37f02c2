/* Stand-in for the table server the bookkeeping programs update their reference tables from, which cannot be reached from here: a small local HTTP server (com.sun.net.httpserver, 127.0.0.1 only) that serves, read-only, the files of a folder under the path /atualizacaotabelas/. */
package substitutos.servidortabelas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Servidor de tabelas substituto. Protocolo (o que SistemaTabelas.atualizarTabelas pede):
 * <ul>
 * <li>GET /atualizacaotabelas/&lt;sistema&gt;/tabelas.xml: o catálogo, um documento
 * &lt;sistema&gt; no formato de atualizadorTabela.conf.xml, com versão e hash (SHA-1) de cada
 * tabela;</li>
 * <li>GET /atualizacaotabelas/&lt;sistema&gt;/&lt;pacote&gt;/&lt;arquivo&gt;: o arquivo da
 * tabela.</li>
 * </ul>
 * Cada caminho é um arquivo da pasta servida (&lt;pasta&gt;/&lt;sistema&gt;/tabelas.xml...): 200
 * com o conteúdo, 404 se não existe, 405 para outro método. Nada fora da pasta é servido. O
 * catálogo de um sistema que não o tem na pasta é vazio (&lt;sistema cod=".."/&gt;: nenhuma tabela
 * a atualizar), de modo que o servidor sobre uma pasta vazia atende a verificação de partida.
 * <p>
 * À mão: {@code java -cp stubs/target/classes substitutos.servidortabelas.ServidorTabelas <pasta> [porta]}
 * (porta padrão 8085). Em testes: {@code ServidorTabelas.iniciar(pasta, 0)} (0 = uma porta livre),
 * {@link #getUrl()}, {@link #parar()}.
 */
public final class ServidorTabelas {

	/** Caminho base do serviço. */
	public static final String CAMINHO = "/atualizacaotabelas/";

	/** Nome do catálogo de cada sistema. */
	public static final String CATALOGO = "tabelas.xml";

	/** Porta padrão (a do endereço padrão dos programas). */
	public static final int PORTA_PADRAO = 8085;

	private final HttpServer servidor;

	private final ExecutorService executor;

	private final Path pasta;

	private ServidorTabelas(Path pasta, int porta) throws IOException {
		this.pasta = pasta.toAbsolutePath().normalize();
		this.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		this.executor = Executors.newFixedThreadPool(4);
		servidor.setExecutor(executor);
		servidor.createContext(CAMINHO, this::atender);
	}

	/** Inicia o servidor sobre a pasta dada, em 127.0.0.1 e na porta dada (0 = uma livre). */
	public static ServidorTabelas iniciar(Path pasta, int porta) throws IOException {
		if (!Files.isDirectory(pasta)) {
			throw new IOException("Pasta inexistente: " + pasta);
		}
		ServidorTabelas substituto = new ServidorTabelas(pasta, porta);
		substituto.servidor.start();
		return substituto;
	}

	/** A porta em uso. */
	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	/** O endereço a dar aos programas: http://127.0.0.1:&lt;porta&gt;/atualizacaotabelas/. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPorta() + CAMINHO;
	}

	/** Para o servidor. */
	public void parar() {
		servidor.stop(0);
		executor.shutdownNow();
	}

	private void atender(HttpExchange troca) throws IOException {
		try {
			if (!"GET".equals(troca.getRequestMethod()) && !"HEAD".equals(troca.getRequestMethod())) {
				responder(troca, 405, "Método não permitido");
				return;
			}
			URI uri = troca.getRequestURI();
			String relativo = uri.getPath().substring(CAMINHO.length());
			Path arquivo = pasta.resolve(relativo).normalize();
			byte[] dados;
			if (!relativo.isEmpty() && arquivo.startsWith(pasta) && Files.isRegularFile(arquivo)) {
				dados = Files.readAllBytes(arquivo);
			} else if (relativo.endsWith("/" + CATALOGO) && relativo.indexOf('/') == relativo.length() - CATALOGO.length() - 1) {
				// sistema sem catálogo na pasta: um servidor sem tabela alguma
				dados = ("<sistema cod=\"" + relativo.substring(0, relativo.indexOf('/')).replaceAll("[^A-Za-z0-9_.-]", "")
						+ "\"/>\n").getBytes(StandardCharsets.UTF_8);
			} else {
				responder(troca, 404, "Não encontrado: " + uri.getPath());
				return;
			}
			troca.getResponseHeaders().set("Content-Type",
					arquivo.getFileName().toString().endsWith(".xml") ? "application/xml" : "application/octet-stream");
			if ("HEAD".equals(troca.getRequestMethod())) {
				troca.sendResponseHeaders(200, -1);
				return;
			}
			troca.sendResponseHeaders(200, dados.length);
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(dados);
			}
		} finally {
			troca.close();
		}
	}

	private static void responder(HttpExchange troca, int status, String texto) throws IOException {
		byte[] dados = texto.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		troca.sendResponseHeaders(status, dados.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(dados);
		}
	}

	/** Uso: ServidorTabelas &lt;pasta&gt; [porta]. Roda até o processo ser encerrado. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Uso: java substitutos.servidortabelas.ServidorTabelas <pasta> [porta, padrão " + PORTA_PADRAO + "]");
			System.exit(2);
		}
		int porta = args.length > 1 ? Integer.parseInt(args[1]) : PORTA_PADRAO;
		ServidorTabelas substituto = iniciar(Paths.get(args[0]), porta);
		System.out.println("Servidor de tabelas substituto em " + substituto.getUrl() + " servindo " + substituto.pasta);
	}
}
