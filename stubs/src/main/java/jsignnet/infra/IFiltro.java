/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.infra;

import jsignnet.crypto.X509CertificadoWrapper;

/** Decide quais certificados são oferecidos na lista de escolha. */
public interface IFiltro {

	boolean isCertificadoValido(X509CertificadoWrapper certificado);
}
