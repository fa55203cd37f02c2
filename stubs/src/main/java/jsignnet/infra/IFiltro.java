/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
package jsignnet.infra;

import jsignnet.crypto.X509CertificadoWrapper;

/** Decide quais certificados são oferecidos na lista de escolha. */
public interface IFiltro {

	boolean isCertificadoValido(X509CertificadoWrapper certificado);
}
