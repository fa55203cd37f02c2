/* Stand-in for the consult web service (WSConsulta / WsConsultasPVA, SOAP over HTTP) that the bookkeeping programs ask for the status of a delivered file and for the current version of the program, which cannot be reached from here: a small local HTTP server (com.sun.net.httpserver, 127.0.0.1 only) that answers from what the receiving-server stand-in (substitutos.receitanet.ServidorReceitanet) keeps in its folder, and with the version given at its start. */
package substitutos.consultas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Servidor de consultas substituto. Protocolo: POST, em qualquer caminho (cada programa dá o seu no
 * endereço que configura), de um envelope SOAP 1.1 ou 1.2 cujo corpo traz a operação, no estilo
 * document/literal "wrapped"; os parâmetros são lidos pelo nome local, em qualquer namespace. A
 * resposta vem no mesmo envelope e no namespace da operação: &lt;operacaoResponse&gt; com
 * &lt;operacaoResult&gt;. Operações:
 * <ul>
 * <li>consultarVersaoAtualPVA: a versão dada na partida;</li>
 * <li>consultarSituacaoEscrituracao (o NI em "cnpj" ou "cpfCnpj", o MD5 do arquivo em "hashArquivo"
 * ou "hashEscrituracao"): procura, entre os arquivos que o servidor de recepção guardou para o NI
 * (&lt;pasta&gt;/&lt;NI&gt;/&lt;HASH&gt;.txt), o de MD5 igual, e responde a situação, a data do envio,
 * a da consulta, o hash (número do recibo) do arquivo que o substituiu (o que informou este como
 * hashSubstituida nos dados do validador) e, se há, o código da SCP. Não achado: a situação diz isso e a data
 * do envio é 0001-01-01.</li>
 * <li>SituacaoEscrituracao (SPED Contábil: o NIRE, ou o CNPJ, em "NIRE", o hash SHA-1 do arquivo sem
 * assinaturas em "identificacaoArquivo"): o documento XML de retorno da consulta, como texto;
 * SituacaoEscrituracaoComSCP, o mesmo para o arquivo que traz o código da SCP dado em "SCP".</li>
 * </ul>
 * Outra operação dá uma falha SOAP (500); outro método, 405.
 * <p>
 * À mão: {@code java -cp stubs/target/classes substitutos.consultas.ServidorConsultas <pasta da recepção> <versão> [porta]}
 * (porta padrão 8087). Em testes: {@code ServidorConsultas.iniciar(pasta, versao, 0)} (0 = uma porta
 * livre), {@link #getUrl()}, {@link #parar()}.
 */
public final class ServidorConsultas {

	/** Porta padrão (a do endereço padrão dos programas). */
	public static final int PORTA_PADRAO = 8087;

	public static final String SITUACAO_RECEBIDA = "Escrituração recebida e armazenada na base de dados do SPED.";
	public static final String SITUACAO_SUBSTITUIDA = "Escrituração recebida e substituída por outra escrituração.";
	public static final String SITUACAO_NAO_ENCONTRADA = "A escrituração visualizada não se encontra na base de dados do SPED.";

	private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
	private static final DateTimeFormatter DATA_HORA_TEXTO = DateTimeFormatter.ofPattern("dd/MM/yyyy 'às' HH:mm:ss");
	private static final DateTimeFormatter DATA_HORA_XSD = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final String DATA_VAZIA = "0001-01-01T00:00:00";

	private final HttpServer servidor;

	private final ExecutorService executor;

	private final Path pasta;

	private final String versao;

	private ServidorConsultas(Path pasta, String versao, int porta) throws IOException {
		this.pasta = pasta.toAbsolutePath().normalize();
		this.versao = versao;
		this.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		this.executor = Executors.newFixedThreadPool(4);
		servidor.setExecutor(executor);
		servidor.createContext("/", this::atender);
	}

	/** Inicia o servidor sobre a pasta do servidor de recepção, com a versão atual dada, em 127.0.0.1 e na porta dada (0 = uma livre). */
	public static ServidorConsultas iniciar(Path pasta, String versao, int porta) throws IOException {
		ServidorConsultas substituto = new ServidorConsultas(pasta, versao, porta);
		substituto.servidor.start();
		return substituto;
	}

	/** O endereço a dar aos programas (URL_CONSULTAS_PVA): http://127.0.0.1:&lt;porta&gt;/WSConsulta/WsConsulta.asmx. */
	public String getUrl() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/WSConsulta/WsConsulta.asmx";
	}

	/** Para o servidor. */
	public void parar() {
		servidor.stop(0);
		executor.shutdownNow();
	}

	private void atender(HttpExchange troca) throws IOException {
		try {
			Document pedido = lerEnvelope(troca);
			if (pedido == null) {
				return;
			}
			String soap = pedido.getDocumentElement().getNamespaceURI();
			Element operacao = primeiroFilho(filho(pedido.getDocumentElement(), "Body"));
			if (operacao == null) {
				responder(troca, 500, tipo(soap), falha(soap, "Envelope sem operação"));
				return;
			}
			String nome = operacao.getLocalName();
			String resultado;
			if ("consultarVersaoAtualPVA".equals(nome)) {
				resultado = texto(versao);
			} else if ("consultarSituacaoEscrituracao".equals(nome)) {
				String ni = valor(operacao, "cnpj", "cpfCnpj");
				String md5 = valor(operacao, "hashArquivo", "hashEscrituracao");
				resultado = situacao(ni.replaceAll("\\D", ""), md5);
			} else if ("SituacaoEscrituracao".equals(nome) || "SituacaoEscrituracaoComSCP".equals(nome)) {
				resultado = texto(situacaoContabil(valor(operacao, "NIRE").replaceAll("\\D", ""), valor(operacao, "identificacaoArquivo"),
						valor(operacao, "SCP").replaceAll("\\D", "")));
				// a da escrituração com SCP responde com o nome da sem SCP (WsConsultarSituacaoScpClient)
				nome = "SituacaoEscrituracao";
			} else {
				responder(troca, 500, tipo(soap), falha(soap, "Operação desconhecida: " + nome));
				return;
			}
			String ns = operacao.getNamespaceURI() == null ? "" : operacao.getNamespaceURI();
			String corpo = "<" + nome + "Response xmlns=\"" + texto(ns) + "\"><" + nome + "Result>" + resultado + "</"
					+ nome + "Result></" + nome + "Response>";
			responder(troca, 200, tipo(soap), envelope(soap, corpo));
		} finally {
			troca.close();
		}
	}

	/** Os campos do retorno da situação do arquivo de MD5 dado, entre os do NI. */
	private String situacao(String ni, String md5) throws IOException {
		Path pastaNi = pasta.resolve(ni).normalize();
		String situacao = SITUACAO_NAO_ENCONTRADA;
		String dataEnvio = DATA_VAZIA;
		String substituto = "";
		String scp = "";
		if (!ni.isEmpty() && pastaNi.startsWith(pasta) && Files.isDirectory(pastaNi)) {
			try (DirectoryStream<Path> arquivos = Files.newDirectoryStream(pastaNi, "*.txt")) {
				for (Path arquivo : arquivos) {
					if (!md5(arquivo).equalsIgnoreCase(md5.trim())) {
						continue;
					}
					String hash = arquivo.getFileName().toString().replaceFirst("\\.txt$", "");
					Properties dados = new Properties();
					Path recepcao = pastaNi.resolve(hash + ".properties");
					if (Files.isRegularFile(recepcao)) {
						try (var entrada = Files.newBufferedReader(recepcao, StandardCharsets.UTF_8)) {
							dados.load(entrada);
						}
						dataEnvio = DATA_HORA_XSD.format(LocalDateTime.parse(dados.getProperty("recebidoEm"), DATA_HORA_TEXTO));
					}
					scp = campoValidador(pastaNi.resolve(hash + ".validador"), "scp");
					substituto = substituto(pastaNi, hash);
					situacao = substituto.isEmpty() ? SITUACAO_RECEBIDA : SITUACAO_SUBSTITUIDA;
					break;
				}
			}
		}
		return "<situacao>" + texto(situacao) + "</situacao><dataEnvio>" + dataEnvio + "</dataEnvio><dataConsulta>"
				+ DATA_HORA_XSD.format(LocalDateTime.now()) + "</dataConsulta><hashSubstituido>" + texto(substituto)
				+ "</hashSubstituido>" + (scp.isEmpty() ? "" : "<scp>" + texto(scp) + "</scp>");
	}

	/**
	 * O documento de retorno da consulta do SPED Contábil (docSPEDContabil, RetornoConsultaSituacao 1.0)
	 * do arquivo cujo hash sem assinaturas (o nome com que o servidor de recepção o guardou) é o dado,
	 * recebido do NI dado ou que traz o NIRE dado: situação A (com NIRE, autenticada pelo recibo), R (sem
	 * NIRE, recebida) ou S (substituída, com o hash da substituta); não achado, sem situação. Com o código da
	 * SCP (a consulta da escrituração com SCP), só o arquivo que o traz.
	 */
	private String situacaoContabil(String nireOuCnpj, String hash, String scp) throws IOException {
		String retorno = SITUACAO_NAO_ENCONTRADA;
		String atributos = "";
		String dataEnvio = DATA_VAZIA;
		String protocolo = "";
		if (!nireOuCnpj.isEmpty() && hash.matches("[0-9A-Fa-f]{40}") && Files.isDirectory(pasta)) {
			try (DirectoryStream<Path> pastasNi = Files.newDirectoryStream(pasta, Files::isDirectory)) {
				for (Path pastaNi : pastasNi) {
					Path arquivo = pastaNi.resolve(hash.toUpperCase() + ".txt");
					if (!Files.isRegularFile(arquivo)) {
						arquivo = pastaNi.resolve(hash.toLowerCase() + ".txt");
					}
					if (!Files.isRegularFile(arquivo) || !(pastaNi.getFileName().toString().equals(nireOuCnpj)
							|| new String(Files.readAllBytes(arquivo), StandardCharsets.ISO_8859_1).contains("|" + nireOuCnpj + "|"))
							|| !(scp.isEmpty() || new String(Files.readAllBytes(arquivo), StandardCharsets.ISO_8859_1).contains("|" + scp + "|"))) {
						continue;
					}
					String nomeHash = arquivo.getFileName().toString().replaceFirst("\\.txt$", "");
					Properties dados = new Properties();
					try (var entrada = Files.newBufferedReader(pastaNi.resolve(nomeHash + ".properties"), StandardCharsets.UTF_8)) {
						dados.load(entrada);
					}
					dataEnvio = DATA_HORA_XSD.format(LocalDateTime.parse(dados.getProperty("recebidoEm"), DATA_HORA_TEXTO));
					protocolo = dados.getProperty("recepcao", "");
					String substituto = substituto(pastaNi, nomeHash);
					retorno = substituto.isEmpty() ? SITUACAO_RECEBIDA : SITUACAO_SUBSTITUIDA;
					// recebida: autenticada pelo recibo (A) a do NIRE dado, recebida (R) a sem NIRE, pedida pelo CNPJ
					String recebida = pastaNi.getFileName().toString().equals(nireOuCnpj) ? "R" : "A";
					atributos = substituto.isEmpty() ? " situacao=\"" + recebida + "\"" : " situacao=\"S\" hashEscSubst=\"" + texto(substituto) + "\"";
					break;
				}
			}
		}
		return "<docSPEDContabil xmlns=\"http://www.sped.fazenda.gov.br/SPEDContabil/RetornoConsultaSituacao\"><consSituacaoResult"
				+ " versao=\"1.0\" nire=\"" + (nireOuCnpj.isEmpty() ? "0" : nireOuCnpj) + "\" hashEsc=\"" + texto(hash) + "\" retVerif=\""
				+ texto(retorno) + "\"" + atributos + " dtCons=\"" + DATA_HORA_XSD.format(LocalDateTime.now()) + "\" protocolo=\""
				+ texto(protocolo) + "\" dtEnvio=\"" + dataEnvio + "\"/></docSPEDContabil>";
	}

	/** O hash do arquivo do NI cujos dados do validador dão o hash dado como o do arquivo substituído. */
	private static String substituto(Path pastaNi, String hash) throws IOException {
		try (DirectoryStream<Path> validadores = Files.newDirectoryStream(pastaNi, "*.validador")) {
			for (Path validador : validadores) {
				if (hash.equalsIgnoreCase(campoValidador(validador, "hashSubstituida"))) {
					return validador.getFileName().toString().replaceFirst("\\.validador$", "");
				}
			}
		}
		return "";
	}

	/** Um campo de texto dos dados do validador (JSON) guardados com o arquivo; vazio se não há. */
	private static String campoValidador(Path validador, String campo) throws IOException {
		if (!Files.isRegularFile(validador)) {
			return "";
		}
		Matcher m = Pattern.compile("\"" + campo + "\"\\s*:\\s*\"([^\"]*)\"")
				.matcher(new String(Files.readAllBytes(validador), StandardCharsets.UTF_8));
		return m.find() ? m.group(1) : "";
	}

	private static String md5(Path arquivo) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest(Files.readAllBytes(arquivo))) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("MD5 indisponível", e);
		}
	}

	/** O texto do primeiro parâmetro, entre os nomes dados, que a operação traz; vazio se nenhum. */
	private static String valor(Element operacao, String... nomes) {
		for (String nome : nomes) {
			Element parametro = filho(operacao, nome);
			if (parametro != null) {
				return parametro.getTextContent().trim();
			}
		}
		return "";
	}

	/** O envelope SOAP de um POST; null, já respondido (405 a outro método, 400 a um envelope inválido), se não há. */
	public static Document lerEnvelope(HttpExchange troca) throws IOException {
		if (!"POST".equals(troca.getRequestMethod())) {
			responder(troca, 405, "text/plain; charset=UTF-8", "Método não permitido");
			return null;
		}
		try (InputStream corpo = troca.getRequestBody()) {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return fabrica.newDocumentBuilder().parse(corpo);
		} catch (Exception e) {
			responder(troca, 400, "text/plain; charset=UTF-8", "Envelope inválido: " + e.getMessage());
			return null;
		}
	}

	public static Element filho(Element pai, String nomeLocal) {
		for (Node n = pai == null ? null : pai.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && nomeLocal.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	public static Element primeiroFilho(Element pai) {
		for (Node n = pai == null ? null : pai.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	public static String envelope(String soap, String corpo) {
		String ns = SOAP12.equals(soap) ? SOAP12 : SOAP11;
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ns + "\"><soap:Body>" + corpo
				+ "</soap:Body></soap:Envelope>";
	}

	public static String falha(String soap, String mensagem) {
		if (SOAP12.equals(soap)) {
			return envelope(soap, "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason>"
					+ "<soap:Text xml:lang=\"pt\">" + texto(mensagem) + "</soap:Text></soap:Reason></soap:Fault>");
		}
		return envelope(soap, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + texto(mensagem)
				+ "</faultstring></soap:Fault>");
	}

	public static String tipo(String soap) {
		return SOAP12.equals(soap) ? "application/soap+xml; charset=utf-8" : "text/xml; charset=utf-8";
	}

	public static String texto(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void responder(HttpExchange troca, int status, String tipo, String texto) throws IOException {
		byte[] dados = texto.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(status, dados.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(dados);
		}
	}

	/** Uso: ServidorConsultas &lt;pasta da recepção&gt; &lt;versão&gt; [porta]. Roda até o processo ser encerrado. */
	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("Uso: java substitutos.consultas.ServidorConsultas <pasta da recepção> <versão atual> [porta, padrão "
					+ PORTA_PADRAO + "]");
			System.exit(2);
		}
		int porta = args.length > 2 ? Integer.parseInt(args[2]) : PORTA_PADRAO;
		ServidorConsultas substituto = iniciar(Paths.get(args[0]), args[1], porta);
		System.out.println("Servidor de consultas substituto em " + substituto.getUrl() + " (versão " + args[1]
				+ ") sobre " + substituto.pasta);
	}
}
