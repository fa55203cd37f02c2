package br.gov.tordetra.assinatura.certificado.util;

import java.io.IOException;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.crypto.icp.CertificadoICPBrasil;
import jsignnet.crypto.icp.FabricaCertificadoICPBrasil;
import jsignnet.crypto.icp.FiltroICP;

/** Verificações do certificado escolhido para assinar. */
public class ValidarCertificado {

	/** true se o certificado é da cadeia ICP-Brasil. */
	public boolean validarCertificadoICPBrasil(X509CertificadoWrapper certificado) {
		return FiltroICP.singleton().isCertificadoValido(certificado);
	}

	/** true se o certificado é um e-CPF ou e-CNPJ (ICP-Brasil de pessoa física ou jurídica). */
	public boolean validarCertificadoECPF(X509CertificadoWrapper certificado) {
		// Non-ICP certificates are rejected before the factory is asked to parse them.
		if (!validarCertificadoICPBrasil(certificado)) {
			return false;
		}
		try {
			CertificadoICPBrasil icp = FabricaCertificadoICPBrasil.criarCertificado(certificado);
			return icp.eCertificadoPessoaFisica() || icp.eCertificadoPessoaJuridica();
		} catch (IOException | IllegalArgumentException e) {
			return false;
		}
	}
}
