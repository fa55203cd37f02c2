package br.gov.tordetra.assinatura.certificado.util;

import jsignnet.crypto.X509CertificadoWrapper;

/** Verificações do certificado escolhido para assinar. */
public class ValidarCertificado {

	/** true se o certificado é da cadeia ICP-Brasil. */
	public boolean validarCertificadoICPBrasil(X509CertificadoWrapper certificado) {
		throw new UnsupportedOperationException("TODO");
	}

	/** true se o certificado é um e-CPF ou e-CNPJ. */
	public boolean validarCertificadoECPF(X509CertificadoWrapper certificado) {
		throw new UnsupportedOperationException("TODO");
	}
}
