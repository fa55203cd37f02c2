/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API, written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.crypto.icp;

import jsignnet.crypto.X509CertificadoWrapper;

/** Lê um certificado como certificado ICP-Brasil. */
public final class FabricaCertificadoICPBrasil {

	private FabricaCertificadoICPBrasil() {
	}

	/** @throws IllegalArgumentException o certificado não é ICP-Brasil (ver {@link FiltroICP}) */
	public static CertificadoICPBrasil criarCertificado(X509CertificadoWrapper certificado) {
		if (!FiltroICP.singleton().isCertificadoValido(certificado)) {
			throw new IllegalArgumentException("O certificado não é da ICP-Brasil.");
		}
		return new CertificadoICPBrasil(certificado);
	}
}
