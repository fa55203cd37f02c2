/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; the send goes over HTTP to the receiving server at the configured address (the local stand-in substitutos.receitanet.ServidorReceitanet), and the receipt it answers with is written beside the file sent. */
package serpro.receitanet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.StringJoiner;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import substitutos.receitanet.ProtocoloRecepcao;

/**
 * O cliente de transmissão embutido no programa. O endereço do servidor de recepção vem da
 * propriedade de sistema {@value #PROPRIEDADE_SERVIDOR}, senão da variável de ambiente
 * {@value #VARIAVEL_SERVIDOR}, senão é {@value #ENDERECO_PADRAO}; {@link #configurarEnderecoServidor}
 * o troca.
 * <p>
 * {@link #enviarArquivoSped} manda o arquivo e os dados da transmissão ao servidor (formato
 * {@link ProtocoloRecepcao}). Aceito, o recibo devolvido é gravado ao lado do arquivo, com a
 * extensão ".REC" (a que os programas procuram), e o Retorno é de sucesso, com o número do recibo
 * na mensagem. Recusado, o Retorno traz a mensagem do servidor. Sem servidor (ou com uma resposta
 * que não se entende), o Retorno não é de sucesso e a mensagem diz o que houve; nada é lançado.
 */
public class ReceitanetEmbutido {

	/** Propriedade de sistema com o endereço do servidor de recepção. */
	public static final String PROPRIEDADE_SERVIDOR = "sped.receitanet.servidor";

	/** Variável de ambiente com o endereço do servidor, quando a propriedade falta. */
	public static final String VARIAVEL_SERVIDOR = "SPED_RECEITANET_SERVIDOR";

	/** O endereço sem configuração: o servidor substituto local na porta padrão. */
	public static final String ENDERECO_PADRAO = "http://127.0.0.1:8086/receitanet";

	/** Extensão do arquivo de recibo. */
	public static final String EXTENSAO_RECIBO = ".REC";

	private static final Logger LOGGER = Logger.getLogger("serpro.receitanet");

	private static final int TEMPO_CONEXAO_MS = 15_000;

	private static final int TEMPO_LEITURA_MS = 10 * 60_000;

	private final Ambiente ambiente;

	private String enderecoServidor;

	ReceitanetEmbutido(Ambiente ambiente) {
		this.ambiente = ambiente;
		this.enderecoServidor = enderecoConfigurado();
	}

	/** O endereço da configuração: propriedade, variável de ambiente ou o padrão. */
	public static String enderecoConfigurado() {
		String endereco = System.getProperty(PROPRIEDADE_SERVIDOR);
		if (endereco == null || endereco.isBlank()) {
			endereco = System.getenv(VARIAVEL_SERVIDOR);
		}
		return endereco == null || endereco.isBlank() ? ENDERECO_PADRAO : endereco.trim();
	}

	public Ambiente getAmbiente() {
		return ambiente;
	}

	/** O handler posto pela última chamada a configurarLog, que a próxima troca (e fecha). */
	private static Handler handlerConfigurado;

	/** Envia o log do cliente, a partir do nível dado, para o handler (que substitui o anterior). */
	public void configurarLog(Level nivel, Handler handler) {
		synchronized (ReceitanetEmbutido.class) {
			LOGGER.setLevel(nivel);
			if (handlerConfigurado != null && handlerConfigurado != handler) {
				LOGGER.removeHandler(handlerConfigurado);
				handlerConfigurado.close();
			}
			handlerConfigurado = handler;
			if (handler != null) {
				handler.setLevel(nivel);
				LOGGER.removeHandler(handler);
				LOGGER.addHandler(handler);
			}
		}
	}

	/** Troca o endereço do servidor de recepção (p.ex. o substituto local em 127.0.0.1). */
	public void configurarEnderecoServidor(String endereco) {
		this.enderecoServidor = endereco == null || endereco.isBlank() ? enderecoConfigurado() : endereco.trim();
	}

	public String getEnderecoServidor() {
		return enderecoServidor;
	}

	/** O arquivo de recibo de um arquivo transmitido: o mesmo nome com a extensão ".REC". */
	public static File getArquivoRecibo(File arquivo) {
		String nome = arquivo.getName();
		int ponto = nome.lastIndexOf('.');
		String base = ponto > 0 ? nome.substring(0, ponto) : nome;
		return new File(arquivo.getAbsoluteFile().getParentFile(), base + EXTENSAO_RECIBO);
	}

	/** Transmite o arquivo SPED e devolve a resposta do servidor. */
	public Retorno enviarArquivoSped(ParametrosEnvio parametros) {
		File arquivo = parametros.getArquivo();
		if (arquivo == null || !arquivo.isFile() || !arquivo.canRead()) {
			String mensagem = "Arquivo a transmitir não encontrado ou ilegível: " + (arquivo == null ? "(nenhum)" : arquivo.getAbsolutePath());
			LOGGER.warning(mensagem);
			return new Retorno(mensagem, false, false);
		}
		LOGGER.info("Transmitindo " + arquivo.getAbsolutePath() + " (tipo " + parametros.getIdArquivo() + ", NI "
				+ parametros.getNi() + ", ambiente " + ambiente + ") para " + enderecoServidor);
		Map<String, byte[]> resposta;
		try {
			resposta = postar(parametros, arquivo);
		} catch (IOException | IllegalArgumentException e) {
			String mensagem = "Não foi possível transmitir o arquivo: o servidor de recepção em " + enderecoServidor
					+ " não respondeu (" + e.getClass().getSimpleName() + (e.getMessage() == null ? "" : ": " + e.getMessage()) + ").";
			LOGGER.warning(mensagem);
			LOGGER.log(Level.FINE, "Falha na conexão com o servidor de recepção", e);
			return new Retorno(mensagem, false, false);
		}
		String situacao = ProtocoloRecepcao.texto(resposta, ProtocoloRecepcao.CAMPO_SITUACAO);
		String mensagemServidor = ProtocoloRecepcao.texto(resposta, ProtocoloRecepcao.CAMPO_MENSAGEM);
		boolean semMulta = ProtocoloRecepcao.SUCESSO_SEM_MULTA.equals(situacao);
		boolean comMulta = ProtocoloRecepcao.SUCESSO_COM_MULTA.equals(situacao);
		if (!semMulta && !comMulta) {
			LOGGER.info("Transmissão recusada: " + mensagemServidor);
			return new Retorno(mensagemServidor, false, false);
		}
		byte[] recibo = resposta.get(ProtocoloRecepcao.CAMPO_RECIBO);
		File arquivoRecibo = getArquivoRecibo(arquivo);
		try {
			if (recibo == null || recibo.length == 0) {
				throw new IOException("o servidor não devolveu o recibo");
			}
			File temporario = new File(arquivoRecibo.getPath() + ".tmp");
			Files.write(temporario.toPath(), recibo);
			Files.move(temporario.toPath(), arquivoRecibo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			String mensagem = mensagemServidor + "\nO arquivo foi recebido, mas o recibo não pôde ser gravado em "
					+ arquivoRecibo.getAbsolutePath() + " (" + e.getMessage() + "). Recupere o recibo transmitindo o arquivo de novo.";
			LOGGER.log(Level.WARNING, mensagem, e);
			return new Retorno(mensagem, false, false);
		}
		String numero = numeroRecibo(recibo);
		String mensagem = "Arquivo transmitido com sucesso. " + mensagemServidor
				+ (numero == null ? "" : "\nNúmero do recibo: " + numero)
				+ "\nRecibo gravado em " + arquivoRecibo.getAbsolutePath();
		LOGGER.info(mensagem);
		return new Retorno(mensagem, semMulta, comMulta);
	}

	private Map<String, byte[]> postar(ParametrosEnvio p, File arquivo) throws IOException {
		URL url = URI.create(enderecoServidor).toURL();
		HttpURLConnection conexao = (HttpURLConnection) url.openConnection();
		try {
			conexao.setConnectTimeout(TEMPO_CONEXAO_MS);
			conexao.setReadTimeout(TEMPO_LEITURA_MS);
			conexao.setDoOutput(true);
			conexao.setRequestMethod("POST");
			conexao.setRequestProperty("Content-Type", "application/octet-stream");
			conexao.setChunkedStreamingMode(64 * 1024);
			try (DataOutputStream saida = new DataOutputStream(new BufferedOutputStream(conexao.getOutputStream()))) {
				ProtocoloRecepcao.iniciar(saida);
				campo(saida, "ni", p.getNi());
				campo(saida, "tipoNi", p.getTipoNi() == null ? "" : p.getTipoNi().name());
				campo(saida, "idArquivo", String.valueOf(p.getIdArquivo()));
				campo(saida, "ambiente", ambiente == null ? "" : ambiente.getNome());
				campo(saida, "uf", p.getUf());
				campo(saida, "indicadorRetificador", p.getIndicadorRetificador());
				campo(saida, "periodoCompetencia", String.valueOf(p.getPeriodoCompetencia()));
				campo(saida, "anoCompetencia", String.valueOf(p.getAnoCompetencia()));
				ProtocoloRecepcao.escreverCampo(saida, "hashArquivo", p.getHashArquivo());
				campo(saida, "tamanhoArquivoSemAssinaturas", String.valueOf(p.getTamanhoArquivoSemAssinaturas()));
				StringJoiner assinaturas = new StringJoiner(";");
				for (LocalizacaoAssinatura a : p.getAssinaturas()) {
					assinaturas.add(a.getInicio() + "-" + a.getFim());
				}
				campo(saida, "assinaturas", assinaturas.toString());
				ProtocoloRecepcao.escreverCampo(saida, "dadosValidador", p.getDadosValidador());
				ProtocoloRecepcao.escreverCampo(saida, "dadosValidadorChave", p.getDadosValidadorChave());
				campo(saida, "versaoDesenvolvimento", String.valueOf(p.isVersaoDesenvolvimento()));
				campo(saida, "criticaPendenciaUpload", p.getCriticaPendenciaUpload());
				campo(saida, "versaoProgramaAcionador", p.getVersaoProgramaAcionador());
				campo(saida, "nomeArquivo", arquivo.getName());
				ProtocoloRecepcao.escreverArquivo(saida, ProtocoloRecepcao.CAMPO_ARQUIVO, arquivo);
				ProtocoloRecepcao.terminar(saida);
			}
			int status = conexao.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + lerTexto(conexao.getErrorStream()));
			}
			try (InputStream entrada = conexao.getInputStream()) {
				return ProtocoloRecepcao.ler(new DataInputStream(new BufferedInputStream(entrada)), null, null);
			}
		} finally {
			conexao.disconnect();
		}
	}

	private static void campo(DataOutputStream saida, String nome, String valor) throws IOException {
		ProtocoloRecepcao.escreverCampo(saida, nome, valor);
	}

	private static String lerTexto(InputStream entrada) throws IOException {
		if (entrada == null) {
			return "";
		}
		try (InputStream in = entrada) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			in.transferTo(bytes);
			return bytes.toString(StandardCharsets.UTF_8);
		}
	}

	/**
	 * O número do recibo como é mostrado: o número de controle do registro RC (posições 33 a 72,
	 * o hash do arquivo) seguido do dígito verificador (módulo 11, A-F valendo 10-15, pesos do
	 * tamanho+1 até 2).
	 */
	static String numeroRecibo(byte[] recibo) {
		String linha = new String(recibo, StandardCharsets.ISO_8859_1);
		if (!linha.startsWith("RC") || linha.length() < 72) {
			return null;
		}
		String controle = linha.substring(32, 72).trim();
		int soma = 0;
		for (int i = 0; i < controle.length(); i++) {
			int digito = Character.digit(controle.charAt(i), 16);
			if (digito < 0 || Character.isLowerCase(controle.charAt(i))) {
				digito = 0;
			}
			soma += (controle.length() - i + 1) * digito;
		}
		int dv = 11 - (soma % 11);
		return controle + "-" + (dv >= 10 ? 0 : dv);
	}
}
