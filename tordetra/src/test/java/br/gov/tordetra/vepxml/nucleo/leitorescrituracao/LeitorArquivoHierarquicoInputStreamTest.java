/*
 * Tests the hierarchical escrituração readers on a small descriptor and a 13-record text. The
 * descriptor has blocks 0, C and 9, with C100 nested in C001 and C110 and C170 nested in C100.
 * descritor() flags C110 as multi-line before each reader is built, so its two physical lines make
 * one record. The first test reads a signed copy by stream and by file name. It checks each
 * record's type, id, parent id, line and offset, plus the unsigned size and the SHA-1 up to 9999.
 * The second test jumps forward by offset, and the third feeds lines that are not records.
 * Observador collects what each observer receives.
 */
package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.LeitorDescritorXml;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.ObsLeitorEscrituracaoAbstrato;

/**
 * Lê uma escrituração pequena como os programas a importam: registros com campos, ids e ids do pai
 * pela hierarquia do descritor, linhas e offsets, o hash até o 9999 (a assinatura depois dele fica
 * de fora), os observadores; e linhas que o leiaute não tem.
 */
class LeitorArquivoHierarquicoInputStreamTest {

	/**
	 * Nesting of registro elements gives the parent chain used for parent ids: C170's parent is
	 * C100, and C100's parent is C001.
	 */
	private static final String DESCRITOR = "<descritor id='1' versao='1'>"
			+ "<bloco id='0'><registro id='0000' nivel='0'><campo id='REG'/><campo id='NOME'/></registro>"
			+ "<registro id='0001'><campo id='REG'/><campo id='IND_MOV'/></registro></bloco>"
			+ "<bloco id='C'><registro id='C001'><campo id='REG'/><campo id='IND_MOV'/>"
			+ "  <registro id='C100'><campo id='REG'/><campo id='NUM_DOC'/><campo id='VL_DOC' tipo='N' decimais='2'/>"
			+ "    <registro id='C110'><campo id='REG'/><campo id='TXT'/><campo id='FIM'/></registro>"
			+ "    <registro id='C170'><campo id='REG'/><campo id='NUM_ITEM'/><campo id='VL_ITEM' tipo='N' decimais='2'/></registro>"
			+ "  </registro></registro>"
			+ "<registro id='C990'><campo id='REG'/><campo id='QTD_LIN_C'/></registro></bloco>"
			+ "<bloco id='9'><registro id='9900'><campo id='REG'/><campo id='REG_BLC'/><campo id='QTD_REG_BLC'/></registro>"
			+ "<registro id='9990'><campo id='REG'/><campo id='QTD_LIN_9'/></registro>"
			+ "<registro id='9999' nivel='0'><campo id='REG'/><campo id='QTD_LIN'/></registro></bloco></descritor>";

	/** Linhas 1 a 13; o C110 ocupa as linhas 5 e 6 (texto com quebra de linha). */
	private static final String ESCRITURACAO = "|0000|EMPRESA ÁGUA|\r\n|0001|0|\r\n|C001|0|\r\n|C100|123|100,00|\r\n"
			+ "|C110|primeira\r\nsegunda|C110FIM|\r\n|C170|1|60,00|\r\n|C170|2|40,00|\r\n|C100|124|10,00|\r\n|C170|1|10,00|\r\n"
			+ "|C990|9|\r\n|9900|C100|2|\r\n|9990|3|\r\n|9999|14|\r\n";

	@TempDir
	Path pasta;

	private static DescritorEscrituracao descritor() throws Exception {
		DescritorEscrituracao descritor = LeitorDescritorXml.ler(new ByteArrayInputStream(DESCRITOR.getBytes(StandardCharsets.UTF_8)));
		// Marks C110 as spanning several lines; the test relies on this to read TXT as
		// "primeira\r\nsegunda".
		descritor.getMetadadosRegistro("C110").getOutros().put("multilinhas", new String[] { "S" });
		return descritor;
	}

	/** O arquivo assinado: a escrituração e, depois do 9999, o bloco da assinatura. */
	private static byte[] arquivoAssinado() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(ESCRITURACAO.getBytes(StandardCharsets.ISO_8859_1));
		// The bytes after 9999 include a zero, 0xFF and a CRLF, so reading past 9999 would produce
		// an extra odd line; the test checks that no such line is returned.
		out.write(new byte[] { 'S', 'B', 'R', 'C', 0, 1, 2, (byte) 0xFF, '\r', '\n', 'x', 'y' });
		return out.toByteArray();
	}

	/**
	 * Uppercase hex SHA-1 of the first tamanho bytes, in the form compared with getHashSha1.
	 */
	private static String sha1(byte[] dados, int tamanho) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(dados, 0, tamanho);
		return HexFormat.of().withUpperCase().formatHex(md.digest());
	}

	/** Observador como os dos coordenadores: só registros válidos e esperados, ou também a marca de fim. */
	private static final class Observador extends ObsLeitorEscrituracaoAbstrato {
		final List<Registro> lidos = new ArrayList<>();
		/**
		 * Value returned by executarComNaoRegistro; true makes this observer also receive entries
		 * that are not records, such as the end marker.
		 */
		final boolean comNaoRegistro;

		Observador(boolean comNaoRegistro) {
			this.comNaoRegistro = comNaoRegistro;
		}

		@Override
		public void registroLido(Registro registro) {
			lidos.add(registro);
		}

		@Override
		public boolean executarComNaoRegistro() {
			return comNaoRegistro;
		}
	}

	@Test
	void leRegistrosHierarquiaPosicoesEHashAteO9999() throws Exception {
		byte[] arquivo = arquivoAssinado();
		// length() equals the byte count only because ISO-8859-1 writes every character, Á
		// included, as one byte.
		int tamanhoEscrituracao = ESCRITURACAO.length();
		// Arquivo sem assinatura conhecida: os programas passam 0 bytes, e o leitor lê até o 9999.
		LeitorArquivoHierarquicoInputStream leitor = new LeitorArquivoHierarquicoInputStream(new ByteArrayInputStream(arquivo),
				descritor(), 0);
		Observador registros = new Observador(false);
		Observador todos = new Observador(true);
		leitor.adicionarObservador(registros);
		leitor.adicionarObservador(todos);

		List<Registro> lidos = new ArrayList<>();
		Registro registro;
		// Stops at the first entry that is not a record; after 9999 this is the end marker, which
		// has no line.
		while ((registro = leitor.getProximoRegistro()).isRegistro()) {
			lidos.add(registro);
			assertFalse(leitor.isFimDaEscrituracao());
		}
		assertEquals(13, lidos.size());
		assertNull(registro.getLinhaLida(), "depois do 9999 vem a marca de fim, não a assinatura");
		assertTrue(leitor.isFimDaEscrituracao());
		assertEquals(13, registros.lidos.size());
		// 14 is the 13 records plus the end marker, which only the observer asking for non-records
		// receives.
		assertEquals(14, todos.lidos.size());
		assertEquals(13, leitor.getQuantidadeDeRegistros());

		Registro r0000 = lidos.get(0);
		assertEquals("0000", r0000.getMetadadosRegistro().getId());
		assertEquals("EMPRESA ÁGUA", r0000.getCampo("NOME").getValor());
		assertEquals("0000", r0000.getCampo("REG").getValor());

		// Tipo, id, id do pai, linha no arquivo.
		String[][] esperado = { { "0000", "1", "0", "1" }, { "0001", "1", "0", "2" }, { "C001", "1", "0", "3" },
				{ "C100", "1", "1", "4" }, { "C110", "1", "1", "5" }, { "C170", "1", "1", "7" }, { "C170", "2", "1", "8" },
				{ "C100", "2", "1", "9" }, { "C170", "3", "2", "10" }, { "C990", "1", "0", "11" }, { "9900", "1", "0", "12" },
				{ "9990", "1", "0", "13" }, { "9999", "1", "0", "14" } };
		// Running byte offset: each physical line adds its length plus 2 for CRLF. For example
		// 0000 is at 0 and 0001 at 19 + 2 = 21, and the C110 advances two lines.
		int offset = 0;
		String[] linhasArquivo = ESCRITURACAO.split("\r\n");
		int linhaFisica = 0;
		for (int i = 0; i < esperado.length; i++) {
			Registro r = lidos.get(i);
			String rotulo = esperado[i][0] + " #" + i;
			assertEquals(esperado[i][0], r.getMetadadosRegistro().getId(), rotulo);
			assertEquals(Long.parseLong(esperado[i][1]), r.getId(), rotulo);
			assertEquals(Long.parseLong(esperado[i][2]), r.getIdPai(), rotulo);
			assertEquals(Long.parseLong(esperado[i][3]), r.getNumeroLinhaArquivo(), rotulo);
			assertEquals(offset, r.getOffset(), rotulo);
			// Only the first physical line of each record is compared with the file's line.
			assertEquals(linhasArquivo[linhaFisica], r.getLinhaLida().split("\r\n")[0], rotulo);
			int linhasDoRegistro = r.getLinhaLida().split("\r\n").length;
			for (int k = 0; k < linhasDoRegistro; k++) {
				offset += linhasArquivo[linhaFisica++].length() + 2;
			}
		}
		Registro c110 = lidos.get(4);
		assertEquals("primeira\r\nsegunda", c110.getCampo("TXT").getValor());
		assertEquals("C110FIM", c110.getCampo("FIM").getValor());
		assertEquals("100,00", lidos.get(3).getCampo("VL_DOC").getValor());

		// Without a given signature start, the unsigned size is found by stopping after 9999: the
		// whole ESCRITURACAO.
		assertEquals(tamanhoEscrituracao, leitor.getTamanhoDaEscrituracaoSemAssinatura());
		assertEquals(sha1(arquivo, tamanhoEscrituracao), leitor.getHashSha1());

		// Arquivo assinado: os programas passam o início da assinatura; o resultado é o mesmo.
		LeitorArquivoHierarquicoInputStream parcial = new LeitorArquivoHierarquicoInputStream(new ByteArrayInputStream(arquivo),
				descritor(), tamanhoEscrituracao);
		// With the signature start given, this reader gives the same 13 records and the same hash;
		// it reads without notifying observers.
		int n = 0;
		while (parcial.getProximoRegistroSemDispararObservadores().isRegistro()) {
			n++;
		}
		assertEquals(13, n);
		assertEquals(leitor.getHashSha1(), parcial.getHashSha1());

		// O leitor por nome de arquivo dá os mesmos registros e o mesmo hash.
		Path caminho = pasta.resolve("escrituracao.txt");
		Files.write(caminho, arquivo);
		// Reads the same bytes from disk, decoding them as ISO-8859-1 like the stream reader.
		LeitorEscrituracaoDeArquivoHierarquicoDefault porArquivo = new LeitorEscrituracaoDeArquivoHierarquicoDefault(
				caminho.toString(), descritor(), "ISO-8859-1");
		for (Registro esperadoRegistro : lidos) {
			Registro r = porArquivo.getProximoRegistro();
			assertEquals(esperadoRegistro.getLinhaLida(), r.getLinhaLida());
			assertEquals(esperadoRegistro.getIdPai(), r.getIdPai());
			assertEquals(esperadoRegistro.getOffset(), r.getOffset());
			assertEquals(esperadoRegistro.getNumeroLinhaArquivo(), r.getNumeroLinhaArquivo());
		}
		assertFalse(porArquivo.getProximoRegistro().isRegistro());
		assertTrue(porArquivo.isFimDaEscrituracao());
		assertEquals(leitor.getHashSha1(), porArquivo.getHashSha1());
		// Releases the file this reader keeps open.
		porArquivo.fechar();
	}

	/** Salto para a frente (como a importação por blocos) logo depois de ler o C110 de duas linhas. */
	@Test
	void saltoParaAFrenteDepoisDeRegistroDeVariasLinhas() throws Exception {
		Path caminho = pasta.resolve("escrituracao.txt");
		Files.write(caminho, ESCRITURACAO.getBytes(StandardCharsets.ISO_8859_1));
		long offsetC100 = ESCRITURACAO.indexOf("|C100|124|");
		LeitorEscrituracaoDeArquivoHierarquicoDefault porArquivo = new LeitorEscrituracaoDeArquivoHierarquicoDefault(
				caminho.toString(), descritor(), "ISO-8859-1");
		LeitorArquivoHierarquicoInputStream porStream = new LeitorArquivoHierarquicoInputStream(
				new ByteArrayInputStream(ESCRITURACAO.getBytes(StandardCharsets.ISO_8859_1)), descritor());
		// The same steps run on both reader kinds: five reads (0000, 0001, C001, C100, C110) end
		// right after the two-line C110, then the jump follows.
		for (ILeitorEscrituracao leitor : List.of(porArquivo, porStream)) {
			for (int i = 0; i < 5; i++) {
				leitor.getProximoRegistroSemDispararObservadores();
			}
			Registro c100 = leitor.getProximoRegistroAPartirDeOffset(offsetC100, 9);
			assertEquals("|C100|124|10,00|", c100.getLinhaLida());
			assertEquals(offsetC100, c100.getOffset());
			assertEquals(9, c100.getNumeroLinhaArquivo());
			Registro c170 = leitor.getProximoRegistroSemDispararObservadores();
			assertEquals(ESCRITURACAO.indexOf("|C170|1|10,00|"), c170.getOffset());
			assertEquals(10, c170.getNumeroLinhaArquivo());
		}
		porArquivo.fechar();
	}

	@Test
	void linhaDeRegistroForaDoLeiauteOuMalFormadaNaoEhRegistro() throws Exception {
		// File lines: 1 0000, 2 C001, 3 C100, 4 Z999 (not in the layout), 5 C170 without the final
		// bar, 6 loose text, 7 empty, 8 C170, 9 9999.
		String texto = "|0000|X|\r\n|C001|0|\r\n|C100|1|5,00|\r\n|Z999|a|\r\n|C170|1|5,00\r\nlixo\r\n\r\n|C170|2|5,00|\r\n|9999|8|\r\n";
		LeitorArquivoHierarquicoInputStream leitor = new LeitorArquivoHierarquicoInputStream(
				new ByteArrayInputStream(texto.getBytes(StandardCharsets.ISO_8859_1)), descritor());
		Observador validos = new Observador(false);
		Observador todos = new Observador(true);
		leitor.adicionarObservador(validos);
		leitor.adicionarObservador(todos);

		List<Registro> lidos = new ArrayList<>();
		Registro registro;
		// Only the end marker lacks a line; entries that are not records keep their line, so the
		// loop includes them.
		while ((registro = leitor.getProximoRegistro()).getLinhaLida() != null) {
			lidos.add(registro);
		}
		assertEquals(9, lidos.size());
		// Tipo que o leiaute não tem, linha sem o '|' final, texto solto e linha vazia: não são
		// registros, guardam a linha e o número dela, e os observadores que não os pedem não os veem.
		int[] naoRegistros = { 3, 4, 5, 6 };
		for (int i : naoRegistros) {
			Registro r = lidos.get(i);
			assertFalse(r.isRegistro(), r.getLinhaLida());
			assertNull(r.getMetadadosRegistro());
			assertEquals(i + 1, r.getNumeroLinhaArquivo());
		}
		assertEquals("|Z999|a|", lidos.get(3).getLinhaLida());
		assertEquals("", lidos.get(6).getLinhaLida());
		// 5 valid entries (0000, C001, C100, the second C170, 9999); 10 is the 9 lines plus the
		// end marker.
		assertEquals(5, validos.lidos.size());
		assertEquals(10, todos.lidos.size());
		// O C170 depois das linhas ruins continua filho do C100 e é o primeiro C170 lido.
		Registro c170 = lidos.get(7);
		assertEquals("C170", c170.getMetadadosRegistro().getId());
		assertEquals(1L, c170.getId());
		assertEquals(1L, c170.getIdPai());
		assertEquals(8, c170.getNumeroLinhaArquivo());
		assertEquals(texto.indexOf("|C170|2|"), c170.getOffset());
		// Only the 5 valid records are counted, not the bad lines or the end marker.
		assertEquals(5, leitor.getQuantidadeDeRegistros());
	}
}
