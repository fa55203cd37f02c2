package br.gov.tordetra.comum.dominio.entidade.transmissao;

import java.nio.charset.StandardCharsets;

/** Conversões entre bytes do recibo (ISO-8859-1) e texto. */
public final class Conversoes {

	private Conversoes() {
	}

	public static String stringFromBytes(byte[] bytes) {
		return stringFromBytes(bytes, 0, bytes.length);
	}

	/** O trecho dado como texto; limites fora do vetor são ajustados, e um trecho vazio dá "". */
	public static String stringFromBytes(byte[] bytes, int inicio, int tamanho) {
		// A start past the end, or a size of zero or less, gives "" before any clamping is done.
		if (inicio >= bytes.length || tamanho <= 0) {
			return "";
		}
		// A negative start keeps its size and reads from index 0 instead.
		if (inicio < 0) {
			inicio = 0;
		}
		// For example, with 5 bytes, inicio 3 and tamanho 10, only the last 2 bytes are read.
		if (tamanho > bytes.length - inicio) {
			tamanho = bytes.length - inicio;
		}
		return new String(bytes, inicio, tamanho, StandardCharsets.ISO_8859_1);
	}

	/** "0AFF" -> {0x0A, 0xFF}. */
	public static byte[] bytesFromHexString(String hex) {
		try {
			// With an odd length the last character is ignored, and a pair that is not hexadecimal
			// ends as IllegalArgumentException.
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			return bytes;
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Par\u00e2metro inv\u00e1lido: " + hex, e);
		}
	}
}
