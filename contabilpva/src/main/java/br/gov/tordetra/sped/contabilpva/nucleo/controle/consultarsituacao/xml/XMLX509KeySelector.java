/*
 * KeySelector for XML signature validation. Each select call scans the KeyInfo's X509Data entries,
 * returns the public key of the first certificate whose key algorithm fits the signature method,
 * and records that certificate. The record list grows with every successful call and is never
 * cleared, so an instance used for several validations keeps the certificates from all of them.
 */
package br.gov.tordetra.sped.contabilpva.nucleo.controle.consultarsituacao.xml;

import java.security.Key;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;

import jsignnet.crypto.X509CertificadoWrapper;

/**
 * Seleciona a chave pública do certificado X.509 contido no KeyInfo da assinatura e guarda os
 * certificados usados, para que se possa conferir depois quem assinou.
 */
public class XMLX509KeySelector extends KeySelector {

	private final List<X509CertificadoWrapper> listX509certificadoWrapper = new ArrayList<X509CertificadoWrapper>();

	@Override
	public KeySelectorResult select(KeyInfo keyInfo, KeySelector.Purpose purpose, AlgorithmMethod method,
			XMLCryptoContext context) throws KeySelectorException {
		if (keyInfo == null) {
			throw new KeySelectorException("A assinatura não tem KeyInfo.");
		}
		// The cast assumes the signature framework passes a SignatureMethod, and any other
		// AlgorithmMethod raises ClassCastException.
		SignatureMethod sm = (SignatureMethod) method;
		// Entries are scanned in document order and the first compatible certificate wins.
		for (Object info : keyInfo.getContent()) {
			if (!(info instanceof X509Data)) {
				continue;
			}
			for (Object o : ((X509Data) info).getContent()) {
				if (!(o instanceof X509Certificate)) {
					continue;
				}
				X509Certificate certificado = (X509Certificate) o;
				final PublicKey chave = certificado.getPublicKey();
				if (algoritmoCompativel(sm.getAlgorithm(), chave.getAlgorithm())) {
					// The certificate is recorded before the key is returned, so the list holds
					// exactly one entry per successful selection.
					listX509certificadoWrapper.add(new X509CertificadoWrapper(certificado));
					return new KeySelectorResult() {
						public Key getKey() {
							return chave;
						}
					};
				}
			}
		}
		// Reached when there is no X509Data or no compatible certificate, and nothing is recorded
		// in that case.
		throw new KeySelectorException("Nenhum certificado X.509 compatível com a assinatura foi encontrado.");
	}

	private static boolean algoritmoCompativel(String algoritmoAssinatura, String algoritmoChave) {
		// The match is a substring test on the lowercased algorithm URI. For example, an RSA key
		// matches any URI containing "rsa", and an EC key needs "ecdsa".
		String uri = algoritmoAssinatura.toLowerCase();
		if ("RSA".equalsIgnoreCase(algoritmoChave)) {
			return uri.contains("rsa");
		}
		if ("DSA".equalsIgnoreCase(algoritmoChave)) {
			return uri.contains("dsa");
		}
		if ("EC".equalsIgnoreCase(algoritmoChave)) {
			return uri.contains("ecdsa");
		}
		// Key algorithms other than RSA, DSA and EC never match.
		return false;
	}

	/** Os certificados cujas chaves foram selecionadas. */
	public List<X509CertificadoWrapper> getListX509certificadoWrapper() {
		// The live list is returned, not a copy.
		return listX509certificadoWrapper;
	}
}
