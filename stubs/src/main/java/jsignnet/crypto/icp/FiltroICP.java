/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API, written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.crypto.icp;

import java.io.IOException;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.infra.IFiltro;

/**
 * Aceita só certificados ICP-Brasil: os que trazem uma política 2.16.76.1.2.* ou um otherName
 * 2.16.76.1.3.* (a cadeia até a raiz ICP-Brasil não é conferida: o sistema não tem as raízes).
 */
public final class FiltroICP implements IFiltro {

	private static final FiltroICP SINGLETON = new FiltroICP();

	private FiltroICP() {
	}

	public static FiltroICP singleton() {
		return SINGLETON;
	}

	@Override
	public boolean isCertificadoValido(X509CertificadoWrapper certificado) {
		if (certificado == null || certificado.getCertificado() == null) {
			return false;
		}
		try {
			return CertificadoICPBrasil.politicas(certificado.getCertificado()).stream()
					.anyMatch(oid -> oid.startsWith(CertificadoICPBrasil.PREFIXO_POLITICAS))
					|| CertificadoICPBrasil.temOtherNameICP(certificado.getCertificado());
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}
}
