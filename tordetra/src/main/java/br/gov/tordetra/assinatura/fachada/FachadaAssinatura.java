package br.gov.tordetra.assinatura.fachada;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.gov.tordetra.assinatura.cms.AssinaturaCMS;
import br.gov.tordetra.assinatura.entidade.Assinatura;
import br.gov.tordetra.assinatura.entidade.ResultadoValidacaoAssinatura;
import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.assinatura.mensagem.MensagemAssinatura;
import br.gov.tordetra.assinatura.validador.IValidadorAssinatura;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/**
 * Leitura, validação e gravação dos blocos de assinatura anexados ao fim dos arquivos SPED.
 *
 * <pre>
 * Layout of a signed file (defined here; the callers fix only the tag text and the positions):
 *
 *   [original content: the SPED text, up to and including its |9999| line][block][block]...
 *
 *   No separator between the content and the first block, between blocks, or after the last one
 *   (CR/LF bytes after the last block are tolerated when reading).
 *
 *   block = tag + CMS
 *     tag  printable ASCII: "SBRCAAEPDR" + a complement given by the signer: none (piscofins,
 *          fiscal), two-digit sequence + signer qualification code (contabil, irpj:
 *          "SBRCAAEPDR01203", so getTag().substring(12) is the qualification), or another family
 *          ("SBRCAAEPDR-OIE", "SBRCAAEPDR-DAGR").
 *     CMS  the DER ContentInfo of a CMS SignedData (RFC 5652, PKCS#7), detached (no eContent), with
 *          one SignerInfo over the original content: digest SHA-1 (the callers sign the SHA-1 of the
 *          content; a 32/48/64-byte hash gives SHA-256/384/512), signature &lt;digest&gt;withRSA (or
 *          ECDSA), signed attributes contentType (id-data), messageDigest (= the content's hash, read
 *          back as Assinatura.getDadoAssinado()), signingTime, cmsAlgorithmProtection and the
 *          caller's own (e.g. 1.3.6.1.4.1.311.88.2.2, the document description); certificates: the
 *          signer's chain. It starts with 0x30 then 0x81..0x84 (SEQUENCE, long-form length): the
 *          first such byte pair after "SBRCAAEPDR" ends the tag, and the DER length gives the end.
 *
 *   Assinatura.getPosicaoInicio() = offset of the CMS (just after the tag); getPosicaoFim() = the
 *   offset just after it. The signed content is the file's first (first block's getPosicaoInicio()
 *   - getTag().length()) bytes; each block of a family covers the content before the family's first
 *   block (an OIE block covers the EFD with its own signature). Removing the signatures truncates the
 *   file there. Reading searches the last max(quantidadeMaxima, 16) x 64 KiB of the file for the
 *   first "SBRCAAEPDR" from which blocks follow one another up to the end of the file.
 *   A block can be checked with any CMS tool, e.g.
 *   openssl cms -verify -binary -inform DER -in block.der -content original.txt -noverify
 * </pre>
 */
public class FachadaAssinatura implements IFachadaAssinatura {

	/**
	 * Unit of the search window at the end of the file, and the size of each read when hashing.
	 */
	private static final int BLOCO = 64 * 1024;

	/** Todas as assinaturas do arquivo. */
	public static List<Assinatura> getAssinaturasDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso)
			throws ExcecaoAssinatura {
		return getAssinaturasDoArquivo(arquivo, mostrarProgresso, 0, AssinaturaCMS.TAG);
	}

	/**
	 * Todas as assinaturas do arquivo; "quantidadeMaxima" é quantas se esperam no máximo e só dimensiona
	 * a busca no fim do arquivo (0: o padrão); nenhuma assinatura é omitida.
	 */
	public static List<Assinatura> getAssinaturasDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso,
			long quantidadeMaxima) throws ExcecaoAssinatura {
		return getAssinaturasDoArquivo(arquivo, mostrarProgresso, quantidadeMaxima, AssinaturaCMS.TAG);
	}

	/** As assinaturas do arquivo cuja marca (tag) começa com a dada, na ordem do arquivo. */
	public static List<Assinatura> getAssinaturasDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso,
			long quantidadeMaxima, String tag) throws ExcecaoAssinatura {
		try {
			long tamanho = arquivo.size();
			// The window is min(max(quantidadeMaxima, 16), 1024) blocks, never more than the file.
			// For example, 0 gives 16 x 64 KiB = 1 MiB, and 5000 is capped at 64 MiB, which still
			// fits in an int. A block that begins before the window is not found.
			int janela = (int) Math.min(tamanho, Math.min(Math.max(quantidadeMaxima, 16), 1024) * BLOCO);
			long base = tamanho - janela;
			byte[] dados = ler(arquivo, base, janela);
			// Blocks are located by the common prefix, and the caller's tag only filters the
			// result afterwards. This lets blocks of other families still chain up to the end of
			// the file.
			byte[] prefixo = AssinaturaCMS.TAG.getBytes(StandardCharsets.US_ASCII);
			boolean pareceBloco = false;
			// Each occurrence of the prefix is tried from the earliest. The first one from which
			// blocks chain to the end wins, so the prefix appearing earlier in the text is
			// skipped.
			for (int i = indice(dados, prefixo, 0); i >= 0; i = indice(dados, prefixo, i + 1)) {
				// Records whether any occurrence looked like a real tag: printable bytes ending in
				// 0x30 0x81..0x84. Only then is a failure to chain reported as corruption rather
				// than returning an unsigned file.
				pareceBloco |= fimDaTag(dados, i + prefixo.length) > 0;
				List<Assinatura> blocos = lerBlocos(dados, i, base, prefixo);
				if (blocos != null) {
					List<Assinatura> escolhidas = new ArrayList<>();
					for (Assinatura a : blocos) {
						// A null tag keeps every block.
						if (tag == null || a.getTag().startsWith(tag)) {
							escolhidas.add(a);
						}
					}
					return escolhidas;
				}
			}
			if (pareceBloco) {
				throw new ExcecaoAssinatura(MensagemAssinatura.MSG_ASSINATURA_INVALIDA.getMensagem()
						+ " Os blocos de assinatura do fim do arquivo estão corrompidos.");
			}
			// No occurrence looked like a tag, so the file is treated as unsigned.
			return new ArrayList<>();
		} catch (IOException e) {
			throw new ExcecaoAssinatura("Falha ao ler as assinaturas do arquivo.", e);
		}
	}

	/** O hash (SHA-1) dos primeiros "tamanho" bytes do arquivo: o conteúdo sem as assinaturas. */
	public static byte[] getHashDoArquivo(FileChannel arquivo, IMostrarProgresso mostrarProgresso, long tamanho)
			throws ExcecaoAssinatura {
		IMostrarProgresso progresso = mostrarProgresso == null ? new NullMostrarProgresso() : mostrarProgresso;
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			ByteBuffer buffer = ByteBuffer.allocate(BLOCO);
			long lido = 0;
			// Positional reads leave the channel's position unchanged. Cancellation is checked
			// before each read. For example, 150 KiB is read as 64, 64 and 22 KiB, reporting
			// progress 42, 85 and 100.
			while (lido < tamanho) {
				if (progresso.isCanceladoOuFechado()) {
					throw new ExcecaoAssinatura("Cálculo do hash do arquivo cancelado.");
				}
				buffer.clear().limit((int) Math.min(BLOCO, tamanho - lido));
				int n = arquivo.read(buffer, lido);
				// A file shorter than "tamanho" is an error, not a hash of fewer bytes.
				if (n < 0) {
					throw new ExcecaoAssinatura("O arquivo tem menos de " + tamanho + " bytes.");
				}
				sha1.update(buffer.array(), 0, n);
				lido += n;
				progresso.setProgresso((int) (lido * 100 / Math.max(tamanho, 1)));
			}
			return sha1.digest();
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new ExcecaoAssinatura("Falha ao calcular o hash do arquivo.", e);
		}
	}

	/**
	 * Um resultado por assinatura: inválida se a assinatura CMS não confere com seu certificado, ou se um
	 * validador a recusa (vale a descrição do primeiro que recusa); getMensagemOriginal() é o hash assinado.
	 */
	public static List<ResultadoValidacaoAssinatura> validarAssinaturasDoArquivo(IMostrarProgresso mostrarProgresso,
			List<Assinatura> assinaturas, List<IValidadorAssinatura> validadores, byte[] hashArquivo) throws ExcecaoAssinatura {
		List<ResultadoValidacaoAssinatura> resultados = new ArrayList<>();
		for (Assinatura a : assinaturas) {
			// Each result starts valid. A failed CMS check skips the validators, and the loop
			// stops at the first refusal so that its description is kept. A null result from a
			// validator counts as acceptance, and null validadores runs none.
			ResultadoValidacaoAssinatura r = new ResultadoValidacaoAssinatura(a, true);
			r.setMensagemOriginal(a.getDadoAssinado());
			if (!AssinaturaCMS.verificar(a.getBytesAssinatura(), a.getDadoAssinado())) {
				r.setAssinaturaValida(false);
				r.setDescricaoErro(MensagemAssinatura.MSG_ASSINATURA_INVALIDA.getMensagem());
			}
			for (int i = 0; r.isAssinaturaValida() && validadores != null && i < validadores.size(); i++) {
				ResultadoValidacaoAssinatura rv = validadores.get(i).validarAssinaturas(hashArquivo, a);
				if (rv != null && !rv.isAssinaturaValida()) {
					r.setAssinaturaValida(false);
					r.setDescricaoErro(rv.getDescricaoErro());
				}
			}
			resultados.add(r);
		}
		return resultados;
	}

	/** Anexa o bloco de assinatura (tag + bytes) ao fim do arquivo do caminho dado. */
	public static void gravarAssinaturaEmArquivo(byte[] bytesAssinatura, String tag, String caminhoArquivo)
			throws ExcecaoAssinatura {
		byte[] marca = tag == null ? new byte[0] : tag.getBytes(StandardCharsets.US_ASCII);
		// The tag must start with the common prefix and be printable ASCII. Reading tag + bytes
		// must also find the CMS exactly where the tag ends; otherwise the reader would split this
		// block elsewhere or not find it.
		if (tag == null || !tag.startsWith(AssinaturaCMS.TAG) || !tag.matches("[\\x20-\\x7E]*")
				|| bytesAssinatura == null || bytesAssinatura.length < 4 || fimDaTag(concatenar(marca, bytesAssinatura), marca.length) != marca.length) {
			throw new ExcecaoAssinatura(MensagemAssinatura.MSG_TAG_INVALIDO.getMensagem());
		}
		// Append mode puts the block right after the current end with no separator, which is what
		// lerBlocos expects.
		try (FileOutputStream saida = new FileOutputStream(caminhoArquivo, true)) {
			saida.write(concatenar(marca, bytesAssinatura));
		} catch (IOException e) {
			throw new ExcecaoAssinatura("Falha ao gravar a assinatura no arquivo " + caminhoArquivo + ".", e);
		}
	}

	/** true se a assinatura cobre exatamente o hash dado; aceita o bloco CMS ou o próprio hash assinado. */
	@Override
	public boolean validarHash(byte[] hash, byte[] bytesAssinatura) {
		if (hash == null || bytesAssinatura == null) {
			return false;
		}
		// A null digest means the bytes are not read as CMS and are compared as the hash itself.
		byte[] assinado = AssinaturaCMS.getDigestAssinado(bytesAssinatura);
		return Arrays.equals(hash, assinado != null ? assinado : bytesAssinatura);
	}

	/** Os blocos que começam em "inicio" e vão até o fim dos dados, ou null se não encadeiam. */
	private static List<Assinatura> lerBlocos(byte[] dados, int inicio, long base, byte[] prefixo) {
		List<Assinatura> blocos = new ArrayList<>();
		int pos = inicio;
		while (pos < dados.length) {
			// Once no prefix starts at "pos", only CR/LF may remain. Anything else breaks the
			// chain, and the caller then tries the next occurrence.
			if (indice(dados, prefixo, pos) != pos) {
				for (int i = pos; i < dados.length; i++) {
					if (dados[i] != '\r' && dados[i] != '\n') {
						return null;
					}
				}
				break;
			}
			int cms = fimDaTag(dados, pos + prefixo.length);
			if (cms < 0) {
				return null;
			}
			// fimDaTag only returns positions where cms + 1 is inside the array, and n is 1 to 4
			// length bytes. For example, 30 82 05 A0 gives n = 2 and length 0x05A0 = 1440, so the
			// block ends at cms + 4 + 1440.
			int n = dados[cms + 1] & 0x7F;
			if (cms + 2 + n > dados.length) {
				return null;
			}
			long comprimento = 0;
			for (int i = 0; i < n; i++) {
				comprimento = (comprimento << 8) | (dados[cms + 2 + i] & 0xFF);
			}
			// Computed in long so that a 4-byte length is checked against the array before the int
			// cast.
			long fim = cms + 2L + n + comprimento;
			if (fim > dados.length) {
				return null;
			}
			try {
				// The tag is the bytes between the block start and the CMS, and the positions are
				// absolute file offsets. A CMS that fails to parse breaks the chain.
				blocos.add(AssinaturaCMS.ler(new String(dados, pos, cms - pos, StandardCharsets.US_ASCII), base + cms, base + fim,
						Arrays.copyOfRange(dados, cms, (int) fim)));
			} catch (ExcecaoAssinatura e) {
				return null;
			}
			pos = (int) fim;
		}
		return blocos;
	}

	/** A posição do CMS que fecha a marca começada antes de "de" (0x30 seguido de 0x81..0x84), ou -1. */
	private static int fimDaTag(byte[] dados, int de) {
		// Stops at the first byte outside printable ASCII. This way a prefix in ordinary text,
		// followed by a line break, is not taken as a tag.
		for (int i = de; i + 1 < dados.length; i++) {
			int b = dados[i] & 0xFF;
			int proximo = dados[i + 1] & 0xFF;
			if (b == 0x30 && proximo >= 0x81 && proximo <= 0x84) {
				return i;
			}
			if (b < 0x20 || b > 0x7E) {
				return -1;
			}
		}
		return -1;
	}

	private static int indice(byte[] dados, byte[] padrao, int de) {
		// A negative start is treated as 0. Returns the first match at or after "de", or -1.
		for (int i = Math.max(de, 0); i + padrao.length <= dados.length; i++) {
			int j = 0;
			while (j < padrao.length && dados[i + j] == padrao[j]) {
				j++;
			}
			if (j == padrao.length) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] ler(FileChannel arquivo, long posicao, int tamanho) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(tamanho);
		// Stops at end of file, so the result can be shorter than asked if the file shrank.
		while (buffer.hasRemaining()) {
			if (arquivo.read(buffer, posicao + buffer.position()) < 0) {
				break;
			}
		}
		return Arrays.copyOf(buffer.array(), buffer.position());
	}

	private static byte[] concatenar(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
