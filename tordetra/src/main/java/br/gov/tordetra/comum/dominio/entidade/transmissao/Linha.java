package br.gov.tordetra.comum.dominio.entidade.transmissao;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Uma linha do arquivo de recibo: o registro, seguido de um CRC32 decimal de 10 dígitos e do fim
 * de linha (CR LF, LF ou CR). O fim do arquivo dá a linha nula.
 */
public class Linha {

	private static final int CR = 13;
	private static final int LF = 10;
	public static final int TAMANHO_CRC = 10;
	private static final byte[] EOL_WINDOWS = { CR, LF };
	private static final byte[] EOL_UNIX = { LF };
	private static final byte[] EOL_MAC = { CR };
	private static final byte[] VAZIO = {};

	private byte[] eol = VAZIO;
	private long crc;
	private byte[] crcEmArray = VAZIO;
	private byte[] registro = VAZIO;

	private Linha() {
	}

	/**
	 * Lê a próxima linha do fluxo, que deve aceitar mark/reset. Uma linha vazia (ou o fim do fluxo)
	 * dá a linha nula; uma linha menor que o CRC é corrompida.
	 */
	public static Linha criar(InputStream in) throws IOException, ExcecaoRegistroCorrompido {
		// A lone CR is resolved by reading one byte ahead and resetting when that byte is not LF,
		// so the stream must support mark.
		if (!in.markSupported()) {
			throw new IllegalArgumentException("O fluxo informado n\u00e3o aceita marca\u00e7\u00e3o.");
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		int lido = in.read();
		// The terminator is consumed but not stored; -1 stops the loop at end of stream.
		while (lido != CR && lido != LF && lido != -1) {
			buffer.write(lido);
			lido = in.read();
		}
		// A blank line also gives the null line, so reading stops there just as at end of file.
		if (buffer.size() == 0) {
			return LinhaNula.INSTANCIA;
		}
		// Exactly 10 bytes is accepted and gives an empty registro.
		if (buffer.size() < TAMANHO_CRC) {
			throw new ExcecaoRegistroCorrompido("Dados inv\u00e1lidos.");
		}
		Linha linha = new Linha();
		byte[] bytes = buffer.toByteArray();
		// The CRC is always the last 10 bytes; for example, a 50-byte line gives a 40-byte
		// registro.
		linha.registro = Arrays.copyOfRange(bytes, 0, bytes.length - TAMANHO_CRC);
		linha.crcEmArray = Arrays.copyOfRange(bytes, bytes.length - TAMANHO_CRC, bytes.length);
		try {
			// trim lets a space-padded CRC parse.
			linha.crc = Long.parseLong(new String(linha.crcEmArray, StandardCharsets.ISO_8859_1).trim());
		} catch (NumberFormatException e) {
			// CRC ilegível: a linha fica inválida (validarRegistro falha).
			linha.crc = -1;
		}
		if (lido == CR) {
			// A mark of 1 is enough, because at most one byte is read before the reset.
			in.mark(1);
			if (in.read() == LF) {
				linha.eol = EOL_WINDOWS;
			} else {
				// The byte is put back so that it starts the next line.
				in.reset();
				linha.eol = EOL_MAC;
			}
		} else if (lido == LF) {
			linha.eol = EOL_UNIX;
		}
		return linha;
	}

	public byte[] obterCrcEmArray() {
		return crcEmArray.clone();
	}

	public byte[] obterRegistro() {
		return registro.clone();
	}

	public byte[] obterEol() {
		return eol.clone();
	}

	public long obterCrc() {
		return crc;
	}

	/** Registro, CRC e fim de linha, como no arquivo. */
	public byte[] toArray() {
		byte[] linha = new byte[(int) obterTamanho()];
		System.arraycopy(registro, 0, linha, 0, registro.length);
		System.arraycopy(crcEmArray, 0, linha, registro.length, crcEmArray.length);
		System.arraycopy(eol, 0, linha, registro.length + crcEmArray.length, eol.length);
		return linha;
	}

	public long obterTamanho() {
		return registro.length + crcEmArray.length + eol.length;
	}

	/** O CRC32 do registro confere com o CRC da linha. */
	public boolean validarRegistro() {
		CRC32 validador = new CRC32();
		validador.update(registro);
		return validador.getValue() == crc;
	}

	/** O CRC32 do prefixo (em ISO-8859-1) seguido do registro confere com o CRC da linha. */
	public boolean validarRegistro(String prefixo) {
		CRC32 validador = new CRC32();
		// The CRC is taken over prefixo followed by registro as one byte sequence.
		validador.update(prefixo.getBytes(StandardCharsets.ISO_8859_1));
		validador.update(registro);
		return validador.getValue() == crc;
	}

	/** Se é a linha nula (fim do arquivo). */
	public boolean eNula() {
		// Only LinhaNula returns true; callers test this instead of comparing with null.
		return false;
	}

	public boolean equals(Linha outra) {
		// The class check keeps the null line apart from every real Linha.
		return outra != null && getClass() == outra.getClass() && Arrays.equals(registro, outra.registro)
				&& Arrays.equals(crcEmArray, outra.crcEmArray) && Arrays.equals(eol, outra.eol);
	}

	@Override
	public boolean equals(Object outro) {
		return this == outro || (outro instanceof Linha && equals((Linha) outro));
	}

	@Override
	public int hashCode() {
		// Uses the same three arrays as equals, so equal lines hash equally.
		int hash = 7;
		hash = 31 * hash + Arrays.hashCode(registro);
		hash = 31 * hash + Arrays.hashCode(crcEmArray);
		return 31 * hash + Arrays.hashCode(eol);
	}

	@Override
	public String toString() {
		return "Linha (tam = " + obterTamanho() + "): " + Conversoes.stringFromBytes(toArray());
	}

	/** A linha que marca o fim do arquivo. */
	private static final class LinhaNula extends Linha {

		/**
		 * A single instance whose arrays stay empty, so toArray gives zero bytes and obterTamanho
		 * gives 0.
		 */
		private static final LinhaNula INSTANCIA = new LinhaNula();

		@Override
		public boolean eNula() {
			return true;
		}
	}
}
