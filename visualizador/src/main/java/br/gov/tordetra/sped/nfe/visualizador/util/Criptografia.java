package br.gov.tordetra.sped.nfe.visualizador.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.core.runtime.Platform;

/**
 * Decifra o resultado da consulta do portal: Base64 de um texto UTF-8 cifrado com AES/CBC
 * (preenchimento PKCS#7).
 */
public class Criptografia {

	public byte[] decodeBase64(String texto) {
		// The MIME decoder skips line breaks and characters outside the Base64 alphabet, so
		// wrapped text is accepted.
		return Base64.getMimeDecoder().decode(texto);
	}

	public String decryptStringToBytes_AES(byte[] cifrado, byte[] chave, byte[] iv) throws GeneralSecurityException {
		// In Java, the PKCS5Padding name covers PKCS#7 padding for 16-byte AES blocks.
		Cipher cifra = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
		cifra.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chave, "AES"), new IvParameterSpec(iv));
		// A wrong key, IV or damaged text usually fails here as a padding error.
		return new String(cifra.doFinal(cifrado), StandardCharsets.UTF_8);
	}

	/** Preferências do visualizador (bundle visualizador.app) com a chave e o IV, em Base64. */
	public static final String P_CHAVE = "portalChave";
	public static final String P_IV = "portalIv";

	/**
	 * Chave AES combinada com o portal: a preferência portalChave (por exemplo num
	 * plugin_customization.ini), que o código não fixa.
	 */
	public byte[] getKey() {
		return getPreferencia(P_CHAVE);
	}

	public byte[] getIv() {
		return getPreferencia(P_IV);
	}

	private byte[] getPreferencia(String nome) {
		String valor = Platform.getPreferencesService().getString("visualizador.app", nome, "", null);
		// Unset or blank values stop here with a message naming the preference.
		if (valor.trim().length() == 0) {
			throw new IllegalStateException("Preferência " + nome + " do portal não configurada");
		}
		return decodeBase64(valor.trim());
	}
}
