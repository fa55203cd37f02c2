/* Stand-in for the receiving server the ReceitaNet transmission client hands the signed bookkeeping files to, which cannot be reached from here: a small local HTTP server (com.sun.net.httpserver, 127.0.0.1 only) that checks and stores each file it receives and answers with a receipt (.REC) in the record format the programs' receipt parsers read. */
package substitutos.receitanet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Servidor de recepção substituto. Protocolo: POST em /receitanet com uma mensagem
 * {@link ProtocoloRecepcao} (os dados da transmissão e o arquivo); a resposta (200) é outra, com a
 * situação, a mensagem e, no sucesso, o recibo. Outro caminho dá 404, outro método 405, uma
 * mensagem malformada 400.
 * <p>
 * O que o servidor confere, recusando com um código e uma mensagem: o NI (CPF ou CNPJ, com os
 * dígitos verificadores, conforme o tipo), o tipo de arquivo, o tamanho sem assinaturas (de 1 até o
 * tamanho recebido), as assinaturas (ao menos uma, dentro do arquivo e depois do conteúdo) e o
 * hash: o SHA-1 dos bytes recebidos antes das assinaturas tem de ser o hash informado.
 * <p>
 * Aceito, o arquivo fica em &lt;pasta&gt;/&lt;NI&gt;/&lt;HASH&gt;.txt, com o recibo (.REC) e os
 * dados da transmissão (.properties, .validador) ao lado. O recibo é uma linha "RC" (registro,
 * CRC32 decimal de 10 dígitos, CR LF): "RC", linhas "01", o NI (14, alinhado à esquerda), a data
 * DDMMAAAA e a hora HHMMSS da recepção, o número de controle (40: o hash do arquivo sem
 * assinaturas, calculado aqui, que é o número do recibo; o dígito verificador é o de
 * Recibo.calculaDV), a assinatura eletrônica do receptor (40: HMAC-SHA1, com a chave da pasta, do
 * registro até ali e do número de recepção), o hash da transmissão (40: SHA-1 do arquivo inteiro
 * recebido) e a quantidade de NIs do certificado ("0"). O mesmo arquivo do mesmo NI enviado de novo
 * recebe o recibo já emitido (é a recuperação do recibo).
 * <p>
 * As recusas vêm no formato que cada programa lê: ECF (1605) "[SRV]" e uma lista JSON de erros
 * {codigo, mensagem, tipo}; EFD-Contribuições (1604) um objeto JSON {codigoErro, dadosRetorno,
 * tipo}; os outros, texto ("Erro N: ...").
 * <p>
 * À mão: {@code java -cp stubs/target/classes substitutos.receitanet.ServidorReceitanet <pasta> [porta]}
 * (porta padrão 8086). Em testes: {@code ServidorReceitanet.iniciar(pasta, 0)} (0 = uma porta
 * livre), {@link #getUrl()}, {@link #parar()}.
 */
public final class ServidorReceitanet {

	/** Caminho do serviço. */
	public static final String CAMINHO = "/receitanet";

	/** Porta padrão (a do endereço padrão do cliente). */
	public static final int PORTA_PADRAO = 8086;

	/** Códigos das recusas. */
	public static final int ERRO_HASH_DIVERGENTE = 9101;
	public static final int ERRO_SEM_ASSINATURA = 9102;
	public static final int ERRO_NI_INVALIDO = 9103;
	public static final int ERRO_TAMANHO_INVALIDO = 9104;
	public static final int ERRO_TIPO_ARQUIVO = 9105;

	private static final String ARQUIVO_CHAVE = "chave-recepcao.bin";
	private static final String ARQUIVO_SEQUENCIA = "sequencia-recepcao.txt";
	private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("ddMMyyyy");
	private static final DateTimeFormatter HORA = DateTimeFormatter.ofPattern("HHmmss");
	private static final DateTimeFormatter DATA_HORA_TEXTO = DateTimeFormatter.ofPattern("dd/MM/yyyy 'às' HH:mm:ss");

	private final HttpServer servidor;

	private final ExecutorService executor;

	private final Path pasta;

	private final byte[] chave;

	private final Object trava = new Object();

	private ServidorReceitanet(Path pasta, int porta) throws IOException {
		this.pasta = pasta.toAbsolutePath().normalize();
		this.chave = obterChave(this.pasta);
		this.servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		this.executor = Executors.newFixedThreadPool(4);
		servidor.setExecutor(executor);
		servidor.createContext(CAMINHO, this::atender);
	}

	/** Inicia o servidor guardando na pasta dada (criada se falta), em 127.0.0.1 e na porta dada (0 = uma livre). */
	public static ServidorReceitanet iniciar(Path pasta, int porta) throws IOException {
		Files.createDirectories(pasta);
		ServidorReceitanet substituto = new ServidorReceitanet(pasta, porta);
		substituto.servidor.start();
		return substituto;
	}

	/** A porta em uso. */
	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	/** O endereço a dar aos programas (sped.receitanet.servidor): http://127.0.0.1:&lt;porta&gt;/receitanet. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPorta() + CAMINHO;
	}

	/** A pasta onde ficam os arquivos recebidos e os recibos. */
	public Path getPasta() {
		return pasta;
	}

	/** Para o servidor. */
	public void parar() {
		servidor.stop(0);
		executor.shutdownNow();
	}

	private void atender(HttpExchange troca) throws IOException {
		Path temporario = null;
		try {
			String caminho = troca.getRequestURI().getPath();
			if (!caminho.equals(CAMINHO) && !caminho.equals(CAMINHO + "/")) {
				responderTexto(troca, 404, "Não encontrado: " + caminho);
				return;
			}
			if (!"POST".equals(troca.getRequestMethod())) {
				responderTexto(troca, 405, "Método não permitido");
				return;
			}
			temporario = Files.createTempFile(pasta, "recebendo-", ".tmp");
			Map<String, byte[]> campos;
			try (InputStream corpo = troca.getRequestBody();
					OutputStream destino = new BufferedOutputStream(Files.newOutputStream(temporario))) {
				campos = ProtocoloRecepcao.ler(new DataInputStream(new BufferedInputStream(corpo)),
						ProtocoloRecepcao.CAMPO_ARQUIVO, destino);
			} catch (IOException | RuntimeException e) {
				responderTexto(troca, 400, "Mensagem inválida: " + e.getMessage());
				return;
			}
			if (!campos.containsKey(ProtocoloRecepcao.CAMPO_ARQUIVO)) {
				responderTexto(troca, 400, "Mensagem inválida: sem o arquivo");
				return;
			}
			responder(troca, receber(campos, temporario));
		} finally {
			if (temporario != null) {
				Files.deleteIfExists(temporario);
			}
			troca.close();
		}
	}

	/** O resultado de uma recepção. */
	private static final class Resposta {
		final String situacao;
		final String mensagem;
		final byte[] recibo;

		Resposta(String situacao, String mensagem, byte[] recibo) {
			this.situacao = situacao;
			this.mensagem = mensagem;
			this.recibo = recibo;
		}
	}

	private Resposta receber(Map<String, byte[]> campos, Path recebido) throws IOException {
		int idArquivo = inteiro(ProtocoloRecepcao.texto(campos, "idArquivo"), 0);
		String ni = ProtocoloRecepcao.texto(campos, "ni").trim();
		String tipoNi = ProtocoloRecepcao.texto(campos, "tipoNi").trim();
		if (idArquivo <= 0) {
			return recusa(idArquivo, ERRO_TIPO_ARQUIVO, "Tipo de arquivo não informado.");
		}
		if (!niValido(ni, tipoNi)) {
			return recusa(idArquivo, ERRO_NI_INVALIDO, "NI inválido para o tipo " + tipoNi + ": " + ni + ".");
		}
		long tamanhoRecebido = Files.size(recebido);
		long tamanhoSemAssinaturas = inteiroLongo(ProtocoloRecepcao.texto(campos, "tamanhoArquivoSemAssinaturas"), -1);
		if (tamanhoSemAssinaturas <= 0 || tamanhoSemAssinaturas > tamanhoRecebido) {
			return recusa(idArquivo, ERRO_TAMANHO_INVALIDO, "Tamanho do arquivo sem assinaturas inválido: "
					+ tamanhoSemAssinaturas + " (arquivo recebido com " + tamanhoRecebido + " bytes).");
		}
		if (!assinaturasValidas(ProtocoloRecepcao.texto(campos, "assinaturas"), tamanhoSemAssinaturas, tamanhoRecebido)) {
			return recusa(idArquivo, ERRO_SEM_ASSINATURA,
					"O arquivo não traz assinaturas, ou as posições informadas estão fora do trecho de assinaturas do arquivo.");
		}
		String hashSemAssinaturas = hex(sha1(recebido, tamanhoSemAssinaturas));
		String hashInformado = hex(campos.get("hashArquivo"));
		if (!hashSemAssinaturas.equalsIgnoreCase(hashInformado)) {
			return recusa(idArquivo, ERRO_HASH_DIVERGENTE, "O hash informado (" + hashInformado
					+ ") não confere com o do arquivo recebido (" + hashSemAssinaturas + "): o arquivo foi alterado.");
		}
		String hashTransmissao = hex(sha1(recebido, Long.MAX_VALUE));

		synchronized (trava) {
			Path pastaNi = pasta.resolve(ni);
			Path recibo = pastaNi.resolve(hashSemAssinaturas + ".REC");
			Path dados = pastaNi.resolve(hashSemAssinaturas + ".properties");
			if (Files.isRegularFile(recibo) && Files.isRegularFile(dados)) {
				Properties anteriores = lerPropriedades(dados);
				return new Resposta(ProtocoloRecepcao.SUCESSO_SEM_MULTA, "Arquivo já recebido em "
						+ anteriores.getProperty("recebidoEm") + " (recepção nº " + anteriores.getProperty("recepcao")
						+ "); o recibo emitido foi enviado de novo.", Files.readAllBytes(recibo));
			}
			long recepcao = proximaRecepcao();
			LocalDateTime agora = LocalDateTime.now().withNano(0);
			String inicio = "RC" + "01" + ajustar(ni, 14) + DATA.format(agora) + HORA.format(agora)
					+ ajustar(hashSemAssinaturas, 40);
			String assinatura = hex(hmac(inicio + hashTransmissao + String.format("%012d", recepcao)));
			String registro = inicio + ajustar(assinatura, 40) + ajustar(hashTransmissao, 40) + "0";
			byte[] linha = linhaRecibo(registro);

			Files.createDirectories(pastaNi);
			Files.move(recebido, pastaNi.resolve(hashSemAssinaturas + ".txt"), StandardCopyOption.REPLACE_EXISTING);
			byte[] validador = campos.get("dadosValidador");
			if (validador != null && validador.length > 0) {
				Files.write(pastaNi.resolve(hashSemAssinaturas + ".validador"), validador);
			}
			Properties registroRecepcao = new Properties();
			registroRecepcao.setProperty("recepcao", String.valueOf(recepcao));
			registroRecepcao.setProperty("recebidoEm", DATA_HORA_TEXTO.format(agora));
			registroRecepcao.setProperty("hashTransmissao", hashTransmissao);
			for (String nome : new String[] { "ni", "tipoNi", "idArquivo", "ambiente", "uf", "indicadorRetificador",
					"periodoCompetencia", "anoCompetencia", "tamanhoArquivoSemAssinaturas", "assinaturas",
					"versaoDesenvolvimento", "criticaPendenciaUpload", "versaoProgramaAcionador", "nomeArquivo" }) {
				registroRecepcao.setProperty(nome, ProtocoloRecepcao.texto(campos, nome));
			}
			try (Writer saida = Files.newBufferedWriter(dados, StandardCharsets.UTF_8)) {
				registroRecepcao.store(saida, "Recepção do servidor substituto");
			}
			Files.write(recibo, linha);
			return new Resposta(ProtocoloRecepcao.SUCESSO_SEM_MULTA,
					"Arquivo recebido em " + DATA_HORA_TEXTO.format(agora) + " (recepção nº " + recepcao + ").", linha);
		}
	}

	/** Registro + CRC32 decimal de 10 dígitos + CR LF, em ISO-8859-1. */
	static byte[] linhaRecibo(String registro) {
		byte[] bytes = registro.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(bytes);
		return (registro + String.format("%010d", crc.getValue()) + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
	}

	/** A recusa no formato que o programa do tipo de arquivo lê. */
	static Resposta recusa(int idArquivo, int codigo, String mensagem) {
		String texto;
		if (idArquivo == 1605) {
			texto = "[SRV][{\"codigo\":" + codigo + ",\"mensagem\":\"" + json(mensagem) + "\",\"tipo\":\"ERRO\"}]";
		} else if (idArquivo == 1604) {
			texto = "{\"codigoErro\":" + codigo + ",\"dadosRetorno\":\"" + json(mensagem) + "\",\"tipo\":\"ERRO\"}";
		} else {
			texto = "Erro " + codigo + ": " + mensagem;
		}
		return new Resposta(ProtocoloRecepcao.ERRO, texto, null);
	}

	private static void responder(HttpExchange troca, Resposta resposta) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream saida = new DataOutputStream(bytes)) {
			ProtocoloRecepcao.iniciar(saida);
			ProtocoloRecepcao.escreverCampo(saida, ProtocoloRecepcao.CAMPO_SITUACAO, resposta.situacao);
			ProtocoloRecepcao.escreverCampo(saida, ProtocoloRecepcao.CAMPO_MENSAGEM, resposta.mensagem);
			if (resposta.recibo != null) {
				ProtocoloRecepcao.escreverCampo(saida, ProtocoloRecepcao.CAMPO_RECIBO, resposta.recibo);
			}
			ProtocoloRecepcao.terminar(saida);
		}
		byte[] dados = bytes.toByteArray();
		troca.getResponseHeaders().set("Content-Type", "application/octet-stream");
		troca.sendResponseHeaders(200, dados.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(dados);
		}
	}

	private static void responderTexto(HttpExchange troca, int status, String texto) throws IOException {
		byte[] dados = texto.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		troca.sendResponseHeaders(status, dados.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(dados);
		}
	}

	/** "início-fim;início-fim...": ao menos uma, cada uma depois do conteúdo e dentro do arquivo. */
	private static boolean assinaturasValidas(String assinaturas, long tamanhoSemAssinaturas, long tamanhoRecebido) {
		if (assinaturas.isBlank()) {
			return false;
		}
		for (String par : assinaturas.split(";")) {
			String[] limites = par.split("-");
			if (limites.length != 2) {
				return false;
			}
			long inicio = inteiroLongo(limites[0], -1);
			long fim = inteiroLongo(limites[1], -1);
			if (inicio < tamanhoSemAssinaturas || fim <= inicio || fim > tamanhoRecebido) {
				return false;
			}
		}
		return true;
	}

	/** CPF (11 dígitos) ou CNPJ (14), conforme o tipo, com os dígitos verificadores. */
	static boolean niValido(String ni, String tipoNi) {
		if (!ni.matches("\\d+")) {
			return false;
		}
		if ("CPF".equals(tipoNi)) {
			return ni.length() == 11 && !ni.chars().allMatch(c -> c == ni.charAt(0))
					&& dvCpf(ni.substring(0, 9)) == ni.charAt(9) - '0' && dvCpf(ni.substring(0, 10)) == ni.charAt(10) - '0';
		}
		if ("CNPJ".equals(tipoNi)) {
			return ni.length() == 14 && !ni.chars().allMatch(c -> c == ni.charAt(0))
					&& dvCnpj(ni.substring(0, 12)) == ni.charAt(12) - '0' && dvCnpj(ni.substring(0, 13)) == ni.charAt(13) - '0';
		}
		return false;
	}

	private static int dvCpf(String base) {
		int soma = 0;
		for (int i = 0; i < base.length(); i++) {
			soma += (base.charAt(i) - '0') * (base.length() + 1 - i);
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	private static int dvCnpj(String base) {
		int soma = 0;
		int peso = base.length() - 7;
		for (int i = 0; i < base.length(); i++) {
			soma += (base.charAt(i) - '0') * peso;
			peso = peso == 2 ? 9 : peso - 1;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	private long proximaRecepcao() throws IOException {
		Path arquivo = pasta.resolve(ARQUIVO_SEQUENCIA);
		long atual = Files.isRegularFile(arquivo) ? inteiroLongo(Files.readString(arquivo).trim(), 0) : 0;
		long proxima = atual + 1;
		Files.writeString(arquivo, proxima + "\n");
		return proxima;
	}

	/** A chave das assinaturas eletrônicas do receptor: 32 bytes aleatórios guardados na pasta. */
	private static byte[] obterChave(Path pasta) throws IOException {
		Path arquivo = pasta.resolve(ARQUIVO_CHAVE);
		if (Files.isRegularFile(arquivo)) {
			return Files.readAllBytes(arquivo);
		}
		byte[] chave = new byte[32];
		new SecureRandom().nextBytes(chave);
		Files.write(arquivo, chave);
		return chave;
	}

	private byte[] hmac(String texto) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(chave, "HmacSHA1"));
			return mac.doFinal(texto.getBytes(StandardCharsets.ISO_8859_1));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("HmacSHA1 indisponível", e);
		}
	}

	private static byte[] sha1(Path arquivo, long tamanho) throws IOException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("SHA-1 indisponível", e);
		}
		try (InputStream entrada = Files.newInputStream(arquivo)) {
			byte[] buffer = new byte[64 * 1024];
			long restante = tamanho;
			int n;
			while (restante > 0 && (n = entrada.read(buffer, 0, (int) Math.min(buffer.length, restante))) > 0) {
				md.update(buffer, 0, n);
				restante -= n;
			}
		}
		return md.digest();
	}

	private static Properties lerPropriedades(Path arquivo) throws IOException {
		Properties propriedades = new Properties();
		try (Reader entrada = Files.newBufferedReader(arquivo, StandardCharsets.UTF_8)) {
			propriedades.load(entrada);
		}
		return propriedades;
	}

	static String hex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder texto = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			texto.append(String.format("%02X", b & 0xFF));
		}
		return texto.toString();
	}

	private static String ajustar(String texto, int tamanho) {
		String t = texto.length() > tamanho ? texto.substring(0, tamanho) : texto;
		return String.format("%-" + tamanho + "s", t);
	}

	private static String json(String texto) {
		StringBuilder saida = new StringBuilder();
		for (char c : texto.toCharArray()) {
			if (c == '"' || c == '\\') {
				saida.append('\\').append(c);
			} else if (c < 0x20) {
				saida.append(String.format("\\u%04x", (int) c));
			} else {
				saida.append(c);
			}
		}
		return saida.toString();
	}

	private static int inteiro(String texto, int padrao) {
		try {
			return Integer.parseInt(texto.trim());
		} catch (NumberFormatException e) {
			return padrao;
		}
	}

	private static long inteiroLongo(String texto, long padrao) {
		try {
			return Long.parseLong(texto.trim());
		} catch (NumberFormatException e) {
			return padrao;
		}
	}

	/** Uso: ServidorReceitanet &lt;pasta&gt; [porta]. Roda até o processo ser encerrado. */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("Uso: java substitutos.receitanet.ServidorReceitanet <pasta> [porta, padrão " + PORTA_PADRAO + "]");
			System.exit(2);
		}
		int porta = args.length > 1 ? Integer.parseInt(args[1]) : PORTA_PADRAO;
		ServidorReceitanet substituto = iniciar(Paths.get(args[0]), porta);
		System.out.println("Servidor de recepção substituto em " + substituto.getUrl() + " guardando em " + substituto.pasta);
	}
}
