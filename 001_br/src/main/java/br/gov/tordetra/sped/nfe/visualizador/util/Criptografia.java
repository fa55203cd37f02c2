package br.gov.tordetra.sped.nfe.visualizador.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decifra o resultado da consulta do portal: Base64 de um texto UTF-8 cifrado com AES/CBC
 * (preenchimento PKCS#7).
 */
public class Criptografia {

	public byte[] decodeBase64(String texto) {
		return Base64.getMimeDecoder().decode(texto);
	}

	public String decryptStringToBytes_AES(byte[] cifrado, byte[] chave, byte[] iv) throws GeneralSecurityException {
		Cipher cifra = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cifra.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chave, "AES"), new IvParameterSpec(iv));
		return new String(cifra.doFinal(cifrado), StandardCharsets.UTF_8);
	}

	/**
	 * Chave combinada com o portal (job E6).
	 */
	public byte[] getKey() {
		throw new UnsupportedOperationException("TODO");
	}

	public byte[] getIv() {
		throw new UnsupportedOperationException("TODO");
	}
}
