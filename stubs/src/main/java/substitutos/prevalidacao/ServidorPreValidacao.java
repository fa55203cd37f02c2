/* Stand-in for the pre-validation REST service of the state tax offices (PreValidacaoPVA) that fiscalpva asks before a transmission and from "Pré-validar", which cannot be reached from here: a small local HTTP server (com.sun.net.httpserver, 127.0.0.1 only) that says which UFs offer the service from its settings file and checks the request it receives (each block's MD5 against the records sent, the 0000 against the NI, UF and period declared), answering in the JSON the client reads. */
package substitutos.prevalidacao;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Servidor de pré-validação substituto. Protocolo, sob o endereço base dado ao programa
 * (URL_PRE_VALIDACAO do /environment/environment com AMBIENTE=LOCAL):
 * <ul>
 * <li>GET &lt;base&gt;/sefaztemApiPrevalidacao/&lt;UF&gt;: "true" se a UF está nas configurações, senão "false";</li>
 * <li>POST &lt;base&gt; do JSON do PVA (ufSefaz, ni, ie, dataInicioEsc, dataFimEsc, registro0000 e os blocos
 * registrosE100eFilhos, registrosE200eFilhos, registros1200eFilhos, registros1900eFilhos, registros1960,
 * registros1970eFilhos, registro1980 em Base64, cada um com o seu hashMd5_&lt;bloco&gt;, o MD5 do texto em Base64): confere o MD5 de cada bloco
 * e o 0000 (CNPJ ou CPF = ni, UF = ufSefaz, DT_INI e DT_FIN = o período) e responde
 * {"codigo", "indicadorPossibilidadeTransmissao", "mensagem", "emailSefaz", "dataHora"}: 101 e 1 (pode transmitir)
 * sem ocorrências; 102 e 0, com a lista do que achou, quando algo não confere; 103 e 0 se a UF não tem o serviço.</li>
 * </ul>
 * Configurações: um arquivo de propriedades &lt;UF&gt;=&lt;e-mail da SEFAZ&gt;, uma linha por UF que oferece o serviço.
 * <p>
 * À mão: {@code java -cp stubs/target/classes substitutos.prevalidacao.ServidorPreValidacao <configurações> [porta]}
 * (porta padrão 8088). Em testes: {@code ServidorPreValidacao.iniciar(arquivo, 0)} (0 = uma porta livre),
 * {@link #getUrl()}, {@link #parar()}.
 */
public final class ServidorPreValidacao {

	/** Porta padrão (a do endereço do /environment/environment dos programas). */
	public static final int PORTA_PADRAO = 8088;

	private static final String CAMINHO = "/spedfiscal/prevalidacaoPVA/api/PreValidacaoPVA";

	private static final String[] BLOCOS = { "registrosE100eFilhos", "registrosE200eFilhos", "registros1200eFilhos",
			"registros1900eFilhos", "registros1960", "registros1970eFilhos", "registro1980" };

	private static final Pattern PAR = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"]*)\"");

	private final HttpServer servidor;

	private final ExecutorService executor;

	private final Properties configuracoes = new Properties();

	private ServidorPreValidacao(Path arquivoConfiguracoes, int porta) throws IOException {
		try (Reader leitor = Files.newBufferedReader(arquivoConfiguracoes, StandardCharsets.UTF_8)) {
			configuracoes.load(leitor);
		}
		this.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		this.executor = Executors.newFixedThreadPool(4);
		servidor.setExecutor(executor);
		servidor.createContext("/", this::atender);
	}

	/** Inicia o servidor com as UFs do arquivo de configurações, em 127.0.0.1 e na porta dada (0 = uma livre). */
	public static ServidorPreValidacao iniciar(Path arquivoConfiguracoes, int porta) throws IOException {
		ServidorPreValidacao substituto = new ServidorPreValidacao(arquivoConfiguracoes, porta);
		substituto.servidor.start();
		return substituto;
	}

	/** O endereço a dar ao programa (URL_PRE_VALIDACAO). */
	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + CAMINHO;
	}

	/** Para o servidor. */
	public void parar() {
		servidor.stop(0);
		executor.shutdownNow();
	}

	private void atender(HttpExchange troca) throws IOException {
		String caminho = troca.getRequestURI().getPath();
		if ("GET".equals(troca.getRequestMethod()) && caminho.contains("/sefaztemApiPrevalidacao/")) {
			String uf = caminho.substring(caminho.lastIndexOf('/') + 1).toUpperCase();
			responder(troca, "text/plain; charset=UTF-8", String.valueOf(configuracoes.containsKey(uf)));
		} else if ("POST".equals(troca.getRequestMethod())) {
			String json;
			try (InputStream corpo = troca.getRequestBody()) {
				json = new String(corpo.readAllBytes(), StandardCharsets.UTF_8);
			}
			responder(troca, "application/json; charset=UTF-8", preValidar(json));
		} else {
			byte[] dados = "Método ou caminho não atendido".getBytes(StandardCharsets.UTF_8);
			troca.sendResponseHeaders(405, dados.length);
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(dados);
			}
		}
	}

	private String preValidar(String json) {
		Map<String, String> pedido = new HashMap<>();
		Matcher m = PAR.matcher(json);
		while (m.find()) {
			pedido.put(m.group(1), m.group(2));
		}
		String uf = pedido.getOrDefault("ufSefaz", "").toUpperCase();
		String email = configuracoes.getProperty(uf, "");
		long codigo;
		String mensagem;
		List<String> ocorrencias = new ArrayList<>();
		if (!configuracoes.containsKey(uf)) {
			codigo = 103;
			mensagem = "A UF " + uf + " não oferece a pré-validação.";
		} else {
			for (String bloco : BLOCOS) {
				String registros = pedido.getOrDefault(bloco, "");
				String hash = pedido.getOrDefault("hashMd5_" + bloco, "");
				if (!registros.isEmpty() && !md5(registros).equalsIgnoreCase(hash)) {
					ocorrencias.add("O hash MD5 de " + bloco + " não confere com os registros enviados.");
				}
			}
			conferir0000(decodificar(pedido.getOrDefault("registro0000", "")), pedido, ocorrencias);
			codigo = ocorrencias.isEmpty() ? 101 : 102;
			mensagem = ocorrencias.isEmpty() ? "Nenhuma ocorrência encontrada." : String.join(" ", ocorrencias);
		}
		return "{\"codigo\":" + codigo + ",\"indicadorPossibilidadeTransmissao\":" + (codigo == 101 ? 1 : 0)
				+ ",\"mensagem\":\"" + mensagem.replace("\"", "'") + "\",\"emailSefaz\":\"" + email + "\",\"dataHora\":\""
				+ OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS) + "\"}";
	}

	/** |0000|COD_VER|COD_FIN|DT_INI|DT_FIN|NOME|CNPJ|CPF|UF|IE|...: o NI, a UF e o período declarados no pedido. */
	private static void conferir0000(String registro0000, Map<String, String> pedido, List<String> ocorrencias) {
		String[] campos = registro0000.split("\\|", -1);
		if (campos.length < 11 || !"0000".equals(campos[1])) {
			ocorrencias.add("O registro 0000 não foi enviado.");
			return;
		}
		String ni = pedido.getOrDefault("ni", "").replaceAll("\\D", "");
		if (!ni.equals(campos[7]) && !ni.equals(campos[8])) {
			ocorrencias.add("O CNPJ/CPF do registro 0000 (" + campos[7] + campos[8] + ") difere do informado (" + ni + ").");
		}
		if (!campos[9].equalsIgnoreCase(pedido.getOrDefault("ufSefaz", ""))) {
			ocorrencias.add("A UF do registro 0000 (" + campos[9] + ") difere da SEFAZ consultada.");
		}
		if (!data(campos[4]).equals(pedido.getOrDefault("dataInicioEsc", "").replaceAll("T.*", ""))
				|| !data(campos[5]).equals(pedido.getOrDefault("dataFimEsc", "").replaceAll("T.*", ""))) {
			ocorrencias.add("O período do registro 0000 (" + campos[4] + " a " + campos[5] + ") difere do informado.");
		}
	}

	/** ddMMaaaa em aaaa-MM-dd. */
	private static String data(String ddmmaaaa) {
		return ddmmaaaa.length() == 8 ? ddmmaaaa.substring(4) + "-" + ddmmaaaa.substring(2, 4) + "-" + ddmmaaaa.substring(0, 2) : ddmmaaaa;
	}

	/** O texto do Base64 (o 0000), com os bytes como o PVA os codificou (ISO-8859-1, a codificação com que ele roda). */
	private static String decodificar(String base64) {
		return base64.isEmpty() ? "" : new String(Base64.getDecoder().decode(base64), StandardCharsets.ISO_8859_1);
	}

	private static String md5(String texto) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.ISO_8859_1))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void responder(HttpExchange troca, String tipo, String texto) throws IOException {
		byte[] dados = texto.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(200, dados.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(dados);
		}
	}

	/** Uso: ServidorPreValidacao &lt;configurações&gt; [porta]. Roda até o processo ser encerrado. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Uso: java substitutos.prevalidacao.ServidorPreValidacao <arquivo UF=e-mail> [porta, padrão "
					+ PORTA_PADRAO + "]");
			System.exit(2);
		}
		int porta = args.length > 1 ? Integer.parseInt(args[1]) : PORTA_PADRAO;
		ServidorPreValidacao substituto = iniciar(Paths.get(args[0]), porta);
		System.out.println("Servidor de pré-validação substituto em " + substituto.getUrl() + " para "
				+ substituto.configuracoes.stringPropertyNames());
	}
}
