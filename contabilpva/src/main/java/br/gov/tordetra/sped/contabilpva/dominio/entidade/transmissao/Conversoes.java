package br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao;

import java.io.UnsupportedEncodingException;

public class Conversoes {

	/**
	 * Cria uma String a partir de um vetor de bytes usando a codificação
	 * "ISO-8859-1" (Latin1).
	 * 
	 * Se o conversor de caracteres não for encontrado, usa o conversor default
	 * da JVM.
	 */
	public static String stringFromBytes(byte[] bytes) {
		return stringFromBytes(bytes, 0, bytes.length);
	}

	/**
	 * Cria uma String a partir de um vetor de bytes usando a codificação
	 * "ISO-8859-1" (Latin1).
	 * 
	 * Se o conversor de caracteres não for encontrado, usa o conversor default
	 * da JVM.
	 * 
	 * @param bytes
	 *            Vetor de bytes origem da conversão.
	 * @param inicio
	 *            Índice do byte inicial da conversão.
	 * @param tamanho
	 *            Número de bytes a serem convertidos.
	 * @return String
	 */
	public static String stringFromBytes(byte[] bytes, int inicio, int tamanho) {

		// Out-of-range or empty requests return "" instead of throwing; a start past the end or a
		// non-positive size both give "".
		if (inicio >= bytes.length || tamanho <= 0)
			return "";

		if (inicio < 0)
			inicio = 0;

		// Clamps the size to the bytes left, e.g. length 10, start 8, size 5 gives 2 bytes.
		if (tamanho > bytes.length - inicio)
			tamanho = bytes.length - inicio;

		String saida;
		try {
			saida = new String(bytes, inicio, tamanho, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			saida = new String(bytes, inicio, tamanho);
		}

		return saida;
	}

	/**
	 * Each pair of hex digits gives one byte; with an odd length the last digit is ignored, e.g.
	 * "0A1" gives one byte 0x0A.
	 */
	public static byte[] bytesFromHexString(String stHex) {
		try {
			int tamanho = stHex.length();
			byte[] bytes = new byte[tamanho / 2];

			for (int i = 0; i < (tamanho / 2); i++) {
				String hexByte = stHex.substring(2 * i, ((2 * i) + 2));
				int valorByte = Integer.parseInt(hexByte, 16);
				bytes[i] = (byte) valorByte;
			}

			return bytes;
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Parâmetro inválido.");
		}
	}
}
