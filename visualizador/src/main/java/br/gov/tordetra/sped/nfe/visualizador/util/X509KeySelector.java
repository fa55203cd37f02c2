/*
 * Supplies the verification key for an XML signature. It walks the KeyInfo entries, looks inside
 * each X509Data for a certificate, and returns the public key of the first one it finds. Purpose,
 * algorithm and context are not consulted. A null KeyInfo, or one with no certificate, ends in
 * KeySelectorException.
 */
package br.gov.tordetra.sped.nfe.visualizador.util;

import java.security.Key;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;

/**
 * Seleciona a chave pública do certificado X509 presente na KeyInfo da assinatura.
 */
public class X509KeySelector extends KeySelector {

	public KeySelectorResult select(KeyInfo keyInfo, KeySelector.Purpose purpose,
			AlgorithmMethod method, XMLCryptoContext context) throws KeySelectorException {
		if (keyInfo == null) {
			throw new KeySelectorException("KeyInfo ausente");
		}
		Iterator<?> itInfo = keyInfo.getContent().iterator();
		while (itInfo.hasNext()) {
			XMLStructure info = (XMLStructure) itInfo.next();
			if (info instanceof X509Data) {
				Iterator<?> itDados = ((X509Data) info).getContent().iterator();
				while (itDados.hasNext()) {
					Object dado = itDados.next();
					if (dado instanceof X509Certificate) {
						// The first certificate met is used even when the X509Data holds several;
						// its key is kept in a final local for the anonymous result to return.
						final PublicKey chave = ((X509Certificate) dado).getPublicKey();
						return new KeySelectorResult() {
							public Key getKey() {
								return chave;
							}
						};
					}
				}
			}
		}
		throw new KeySelectorException("Certificado X509 não encontrado na KeyInfo");
	}
}
