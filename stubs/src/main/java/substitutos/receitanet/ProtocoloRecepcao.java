/* Stand-in for the wire format between the ReceitaNet transmission client (serpro.receitanet, outside code that no registry serves) and the receiving server, which cannot be reached from here: a format of our own, spoken by the stand-in client and by the local stand-in server ServidorReceitanet. */
package substitutos.receitanet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * O formato das mensagens trocadas com o servidor de recepção substituto, no corpo de um POST e
 * da sua resposta: a marca {@link #MARCA} (writeUTF), depois campos (nome em writeUTF, tamanho em
 * writeLong, os bytes), e um nome vazio no fim. No pedido o arquivo transmitido vem por último, no
 * campo {@link #CAMPO_ARQUIVO}, para ser lido sem ficar todo em memória.
 * <p>
 * Campos do pedido: ni, tipoNi (CPF|CNPJ), idArquivo, ambiente, uf, indicadorRetificador,
 * periodoCompetencia, anoCompetencia, hashArquivo (bytes do SHA-1 do arquivo sem as assinaturas),
 * tamanhoArquivoSemAssinaturas, assinaturas ("início-fim;início-fim..."), dadosValidador,
 * dadosValidadorChave, versaoDesenvolvimento, criticaPendenciaUpload, versaoProgramaAcionador,
 * nomeArquivo e arquivo. Campos da resposta: situacao ({@link #SUCESSO_SEM_MULTA},
 * {@link #SUCESSO_COM_MULTA} ou {@link #ERRO}), mensagem e, no sucesso, recibo (o arquivo .REC).
 */
public final class ProtocoloRecepcao {

	/** Marca do início de cada mensagem. */
	public static final String MARCA = "RECEITANET-SUBSTITUTO/1";

	public static final String CAMPO_ARQUIVO = "arquivo";
	public static final String CAMPO_SITUACAO = "situacao";
	public static final String CAMPO_MENSAGEM = "mensagem";
	public static final String CAMPO_RECIBO = "recibo";

	public static final String SUCESSO_SEM_MULTA = "SUCESSO_SEM_MULTA";
	public static final String SUCESSO_COM_MULTA = "SUCESSO_COM_MULTA";
	public static final String ERRO = "ERRO";

	/** Maior campo (fora o arquivo) aceito na leitura. */
	public static final long TAMANHO_MAXIMO_CAMPO = 64L * 1024 * 1024;

	private ProtocoloRecepcao() {
	}

	/** Escreve a marca de início. */
	public static void iniciar(DataOutputStream saida) throws IOException {
		saida.writeUTF(MARCA);
	}

	/** Escreve um campo de bytes (nulo vale vazio). */
	public static void escreverCampo(DataOutputStream saida, String nome, byte[] valor) throws IOException {
		byte[] bytes = valor == null ? new byte[0] : valor;
		saida.writeUTF(nome);
		saida.writeLong(bytes.length);
		saida.write(bytes);
	}

	/** Escreve um campo de texto, em UTF-8 (nulo vale vazio). */
	public static void escreverCampo(DataOutputStream saida, String nome, String valor) throws IOException {
		escreverCampo(saida, nome, valor == null ? null : valor.getBytes(StandardCharsets.UTF_8));
	}

	/** Escreve um campo com o conteúdo do arquivo, lido aos poucos. */
	public static void escreverArquivo(DataOutputStream saida, String nome, File arquivo) throws IOException {
		long tamanho = arquivo.length();
		saida.writeUTF(nome);
		saida.writeLong(tamanho);
		try (InputStream entrada = new FileInputStream(arquivo)) {
			copiar(entrada, saida, tamanho);
		}
	}

	/** Escreve o nome vazio que fecha a mensagem. */
	public static void terminar(DataOutputStream saida) throws IOException {
		saida.writeUTF("");
		saida.flush();
	}

	/**
	 * Lê a marca e os campos até o fim da mensagem ou até o campo {@code campoFluxo}; este, se
	 * vier, é copiado para {@code destinoFluxo} (que recebe exatamente o tamanho declarado) e a
	 * leitura acaba nele. Falha com IOException numa mensagem malformada.
	 */
	public static Map<String, byte[]> ler(DataInputStream entrada, String campoFluxo, OutputStream destinoFluxo)
			throws IOException {
		String marca = entrada.readUTF();
		if (!MARCA.equals(marca)) {
			throw new IOException("Mensagem de protocolo desconhecido: " + marca);
		}
		Map<String, byte[]> campos = new LinkedHashMap<>();
		while (true) {
			String nome = entrada.readUTF();
			if (nome.isEmpty()) {
				return campos;
			}
			long tamanho = entrada.readLong();
			if (tamanho < 0) {
				throw new IOException("Tamanho inválido no campo " + nome + ": " + tamanho);
			}
			if (nome.equals(campoFluxo) && destinoFluxo != null) {
				copiar(entrada, destinoFluxo, tamanho);
				campos.put(nome, null);
				return campos;
			}
			if (tamanho > TAMANHO_MAXIMO_CAMPO) {
				throw new IOException("Campo " + nome + " grande demais: " + tamanho);
			}
			byte[] valor = new byte[(int) tamanho];
			entrada.readFully(valor);
			campos.put(nome, valor);
		}
	}

	/** O campo como texto UTF-8; ausente dá "". */
	public static String texto(Map<String, byte[]> campos, String nome) {
		byte[] valor = campos.get(nome);
		return valor == null ? "" : new String(valor, StandardCharsets.UTF_8);
	}

	private static void copiar(InputStream entrada, OutputStream saida, long tamanho) throws IOException {
		byte[] buffer = new byte[64 * 1024];
		long restante = tamanho;
		while (restante > 0) {
			int n = entrada.read(buffer, 0, (int) Math.min(buffer.length, restante));
			if (n < 0) {
				throw new EOFException("Mensagem terminou antes do fim do campo (" + restante + " bytes faltando).");
			}
			saida.write(buffer, 0, n);
			restante -= n;
		}
	}
}
