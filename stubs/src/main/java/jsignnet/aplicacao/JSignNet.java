/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.aplicacao;

/** Ponto de entrada da biblioteca: criá-la registra os provedores criptográficos. */
public class JSignNet {

	private static final LeitorCertificados LEITOR = new LeitorCertificados();

	public JSignNet() {
	}

	/** O leitor de repositórios de certificados compartilhado. */
	public static LeitorCertificados getLeitorCertificados() {
		return LEITOR;
	}
}
