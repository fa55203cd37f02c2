package br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo;

import java.util.Arrays;

/**
 * Lista de bytes que cresce conforme a leitura de uma linha do recibo.
 */
public class ByteList {

	private byte[] dados = new byte[128];
	private int tamanho;

	/**
	 * Capacity doubles when full: 128, 256, 512 and so on.
	 */
	public void add(byte b) {
		if (tamanho == dados.length) {
			dados = Arrays.copyOf(dados, dados.length * 2);
		}
		dados[tamanho++] = b;
	}

	public int size() {
		return tamanho;
	}

	/**
	 * Returns a copy trimmed to the size, so later adds don't change it.
	 */
	public byte[] toArray() {
		return Arrays.copyOf(dados, tamanho);
	}
}
