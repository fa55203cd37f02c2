/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
package jsignnet.aplicacao;

/** Leitor dos repositórios de certificados (CAPI, PKCS#11, JKS) da máquina. */
public class LeitorCertificados {

	LeitorCertificados() {
	}
}
