package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Bytes de uma linha em montagem; o texto é lido em ISO-8859-1. */
public class BufferLinha {

	private byte[] bytes = new byte[1024];
	private int tamanho;

	public void append(byte b) {
		if (tamanho == bytes.length) {
			// Capacity doubles when full (1024, 2048, 4096...), so long lines cost few copies.
			bytes = Arrays.copyOf(bytes, bytes.length * 2);
		}
		bytes[tamanho++] = b;
	}

	public int length() {
		return tamanho;
	}

	/** Esvazia o buffer. */
	public void Zerar() {
		// Keeps the array, so the capacity already reached is reused for the next line.
		tamanho = 0;
	}

	@Override
	public String toString() {
		// ISO-8859-1 maps each byte to one char, so the String length equals the byte count.
		return new String(bytes, 0, tamanho, StandardCharsets.ISO_8859_1);
	}
}
