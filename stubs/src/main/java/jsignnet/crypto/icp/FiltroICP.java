/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
package jsignnet.crypto.icp;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;

/** Aceita só certificados emitidos sob a cadeia ICP-Brasil. */
public final class FiltroICP implements IFiltro {

	private static final FiltroICP SINGLETON = new FiltroICP();

	private FiltroICP() {
	}

	public static FiltroICP singleton() {
		return SINGLETON;
	}

	@Override
	public boolean isCertificadoValido(X509CertificadoWrapper certificado) {
		throw new UnsupportedOperationException("TODO");
	}
}
