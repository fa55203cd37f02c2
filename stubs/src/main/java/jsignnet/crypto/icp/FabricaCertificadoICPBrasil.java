/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
package jsignnet.crypto.icp;

import jsignnet.crypto.X509CertificadoWrapper;

/** Lê um certificado como certificado ICP-Brasil. */
public final class FabricaCertificadoICPBrasil {

	private FabricaCertificadoICPBrasil() {
	}

	/** @throws IllegalArgumentException o certificado não é ICP-Brasil */
	public static CertificadoICPBrasil criarCertificado(X509CertificadoWrapper certificado) {
		throw new UnsupportedOperationException("TODO");
	}
}
