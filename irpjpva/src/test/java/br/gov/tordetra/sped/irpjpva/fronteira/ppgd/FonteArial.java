/*
 * Makes a copy of an installed TrueType sans-serif font whose naming says "Arial", so that PgdApp
 * finds that family on systems without it. gravar picks the source file with origem, builds a new
 * naming table with tabelaNomes and appends it, 4-byte aligned, after the original bytes. It then
 * points the directory entry of the "name" table at the appended copy, with the checksum from
 * somaVerificacao. Every other table keeps its bytes and offsets, and the old naming table stays
 * in the file but is no longer referenced.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.ppgd;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * O PgdApp exige uma família de fonte "Arial" (UtilLayout.testaFontes), que os pacotes livres do Linux
 * não trazem. Para o teste: uma cópia de uma fonte TrueType sem serifa do sistema cuja tabela de nomes
 * diz "Arial" (só a tabela "name" muda). Uso à mão: {@code java ... FonteArial <arquivo.ttf>}.
 */
public final class FonteArial {

	private static final List<String> CANDIDATAS = Arrays.asList("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
			"/usr/share/fonts/truetype/liberation/LiberationSans-Regular.ttf");

	private FonteArial() {
	}

	public static void main(String[] args) throws IOException {
		// The destination path is the first argument, so running it with no arguments fails on the
		// array index.
		gravar(Paths.get(args[0]));
	}

	/** Grava em destino a fonte renomeada "Arial". */
	public static Path gravar(Path destino) throws IOException {
		Path origem = origem();
		byte[] fonte = Files.readAllBytes(origem);
		ByteBuffer dados = ByteBuffer.wrap(fonte);
		// In the TrueType header the table count is an unsigned 16-bit value at offset 4; the mask
		// keeps counts above 32767 positive.
		int numTabelas = dados.getShort(4) & 0xFFFF;
		int registroName = -1;
		for (int i = 0; i < numTabelas; i++) {
			// Table directory entries start at offset 12 and take 16 bytes each: tag, checksum,
			// offset, length. These are the positions written further down.
			int registro = 12 + 16 * i;
			if (new String(fonte, registro, 4, StandardCharsets.US_ASCII).equals("name")) {
				registroName = registro;
			}
		}
		if (registroName < 0) {
			throw new IOException("fonte sem tabela name: " + origem);
		}
		byte[] nomes = tabelaNomes();
		// Rounds the old length up to a multiple of 4, for example 1001 becomes 1004; the gap
		// bytes stay zero because allocate zero-fills.
		int inicio = (fonte.length + 3) & ~3;
		ByteBuffer saida = ByteBuffer.allocate(inicio + ((nomes.length + 3) & ~3));
		saida.put(fonte);
		saida.position(inicio);
		saida.put(nomes);
		// The checksum covers the padded table, which is why the buffer was also sized with the
		// padding.
		saida.putInt(registroName + 4, somaVerificacao(saida.array(), inicio, nomes.length));
		saida.putInt(registroName + 8, inicio);
		saida.putInt(registroName + 12, nomes.length);
		Files.createDirectories(destino.toAbsolutePath().getParent());
		Files.write(destino, saida.array());
		return destino;
	}

	private static Path origem() throws IOException {
		for (String candidata : CANDIDATAS) {
			if (Files.isRegularFile(Paths.get(candidata))) {
				return Paths.get(candidata);
			}
		}
		// Files.walk gives no fixed order, so when several names match, which font is picked may
		// differ between systems.
		try (Stream<Path> arquivos = Files.walk(Paths.get("/usr/share/fonts"))) {
			return arquivos.filter(p -> p.toString().endsWith("Sans.ttf") || p.toString().endsWith("Sans-Regular.ttf")).findFirst()
					.orElseThrow(() -> new IOException("nenhuma fonte TrueType sem serifa em /usr/share/fonts"));
		}
	}

	/** Tabela name (formato 0), registros da plataforma Windows em inglês: família Arial, estilo Regular. */
	private static byte[] tabelaNomes() {
		String[][] registros = { { "1", "Arial" }, { "2", "Regular" }, { "3", "Arial" }, { "4", "Arial" }, { "6", "ArialMT" } };
		// A 6-byte header (format, count, string offset) and then one 12-byte record per name: 6 +
		// 12 * 5 = 66.
		int inicioTextos = 6 + 12 * registros.length;
		ByteBuffer textos = ByteBuffer.allocate(256);
		ByteBuffer tabela = ByteBuffer.allocate(inicioTextos);
		tabela.putShort((short) 0).putShort((short) registros.length).putShort((short) inicioTextos);
		for (String[] registro : registros) {
			// These strings take 58 bytes in all, so the 256-byte buffer is enough; the result is
			// 66 + 58 = 124 bytes.
			byte[] texto = registro[1].getBytes(StandardCharsets.UTF_16BE);
			tabela.putShort((short) 3).putShort((short) 1).putShort((short) 0x409).putShort(Short.parseShort(registro[0]))
					.putShort((short) texto.length).putShort((short) textos.position());
			textos.put(texto);
		}
		byte[] resultado = Arrays.copyOf(tabela.array(), inicioTextos + textos.position());
		System.arraycopy(textos.array(), 0, resultado, inicioTextos, textos.position());
		return resultado;
	}

	private static int somaVerificacao(byte[] dados, int inicio, int tamanho) {
		int soma = 0;
		// Sums big-endian 32-bit words over the length rounded up to 4; int overflow wraps, which
		// gives the sum modulo 2^32.
		for (int i = 0; i < ((tamanho + 3) & ~3); i += 4) {
			soma += ByteBuffer.wrap(dados, inicio + i, 4).getInt();
		}
		return soma;
	}
}
