package br.gov.tordetra.copiaseguranca.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import br.gov.tordetra.comum.hash.UtilitarioHash;

/** Cálculo incremental de um resumo (p.ex. SHA1), entregue em hexadecimal maiúsculo. */
public class Hash {

	private final MessageDigest md;

	/**
	 * @param provedor o provedor preferido (p.ex. "SUN"); se não existir, vale o padrão
	 * @param algoritmo o algoritmo (p.ex. "SHA1")
	 */
	public Hash(String provedor, String algoritmo) {
		MessageDigest escolhido;
		try {
			// A null provider uses the default provider lookup.
			escolhido = provedor == null ? MessageDigest.getInstance(algoritmo) : MessageDigest.getInstance(algoritmo, provedor);
		} catch (NoSuchProviderException e) {
			try {
				escolhido = MessageDigest.getInstance(algoritmo);
			} catch (NoSuchAlgorithmException e2) {
				throw new IllegalArgumentException("Algoritmo de hash indisponível: " + algoritmo, e2);
			}
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("Algoritmo de hash indisponível: " + algoritmo, e);
		}
		this.md = escolhido;
	}

	public void atualizar(byte[] dados, int inicio, int quantidade) {
		md.update(dados, inicio, quantidade);
	}

	/** O resumo dos dados recebidos até aqui (reinicia o cálculo). */
	public byte[] gerarHash() {
		// digest resets the MessageDigest, so a second call covers only the data added after the
		// first.
		return md.digest();
	}

	/** O resumo em hexadecimal maiúsculo (reinicia o cálculo). */
	public String gerarHashString() {
		return UtilitarioHash.formataHash(md.digest());
	}
}
