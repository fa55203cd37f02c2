package br.gov.tordetra.comum.hash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;

/** Hashes (SHA-1, MD5) de arquivos, em texto hexadecimal maiúsculo. */
public final class UtilitarioHash {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private UtilitarioHash() {
	}

	/** SHA-1 do arquivo inteiro. */
	public static String geraHashSHA1(File arquivo) {
		// Long.MAX_VALUE acts as "no limit": reading stops at end of file.
		return formataHash(calcular(arquivo, Long.MAX_VALUE, "SHA-1"));
	}

	/** SHA-1 dos primeiros "tamanho" bytes do arquivo (o arquivo sem as assinaturas). */
	public static String geraHashSHA1(File arquivo, long tamanho) {
		return formataHash(calcular(arquivo, tamanho, "SHA-1"));
	}

	/** MD5 do arquivo inteiro. */
	public static String geraHashMD5(File arquivo) {
		return formataHash(calcular(arquivo, Long.MAX_VALUE, "MD5"));
	}

	/** true se o SHA-1 do arquivo é o hash dado (sem diferença de maiúsculas). */
	public static boolean comparaHashSHA1(File arquivo, String hash) {
		// A null hash gives false without reading the file; spaces around the hash are ignored.
		return hash != null && hash.trim().equalsIgnoreCase(geraHashSHA1(arquivo));
	}

	/** true se o SHA-1 dos primeiros "tamanho" bytes é o hash dado. */
	public static boolean comparaHashSHA1(File arquivo, long tamanho, String hash) {
		return hash != null && hash.trim().equalsIgnoreCase(geraHashSHA1(arquivo, tamanho));
	}

	/** Os bytes de um hash em texto hexadecimal. */
	public static byte[] getHashBytes(String hash) {
		// Null in, null out; an empty string gives an empty array.
		if (hash == null) {
			return null;
		}
		String h = hash.trim();
		if (h.length() % 2 != 0) {
			throw new IllegalArgumentException("Hash hexadecimal com tamanho ímpar: " + hash);
		}
		byte[] bytes = new byte[h.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each pair of digits becomes one byte, e.g. "FF" is 255, stored as -1; a non-hex pair
			// throws NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** Os bytes em texto hexadecimal maiúsculo. */
	public static String formataHash(byte[] hash) {
		if (hash == null) {
			return null;
		}
		char[] texto = new char[hash.length * 2];
		for (int i = 0; i < hash.length; i++) {
			// The mask removes the sign extension of the byte, e.g. 0xAB (-85) >> 4 is -6, and &
			// 0xF gives 0xA, so the output is "AB".
			texto[2 * i] = HEX[(hash[i] >> 4) & 0xF];
			texto[2 * i + 1] = HEX[hash[i] & 0xF];
		}
		return new String(texto);
	}

	/** O resumo dos primeiros "tamanho" bytes da entrada. */
	public static byte[] calcular(InputStream entrada, long tamanho, String algoritmo) throws IOException {
		MessageDigest md = obterAlgoritmo(algoritmo);
		byte[] buffer = new byte[64 * 1024];
		long restante = tamanho;
		int n;
		// A file shorter than "tamanho" is hashed up to its end without error; a size of zero or
		// less gives the digest of no bytes.
		while (restante > 0 && (n = entrada.read(buffer, 0, (int) Math.min(buffer.length, restante))) > 0) {
			md.update(buffer, 0, n);
			restante -= n;
		}
		return md.digest();
	}

	/**
	 * Turns the checked exception into an unchecked one; SHA-1 and MD5 must exist on every Java
	 * platform.
	 */
	public static MessageDigest obterAlgoritmo(String algoritmo) {
		try {
			return MessageDigest.getInstance(algoritmo);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("Algoritmo de hash indisponível: " + algoritmo, e);
		}
	}

	private static byte[] calcular(File arquivo, long tamanho, String algoritmo) {
		try (InputStream in = new FileInputStream(arquivo)) {
			return calcular(in, tamanho, algoritmo);
		} catch (IOException e) {
			// A missing file, FileNotFoundException being an IOException, also ends up here.
			throw new ExcecaoArquivo("Não foi possível ler o arquivo " + arquivo.getAbsolutePath(), e);
		}
	}
}
