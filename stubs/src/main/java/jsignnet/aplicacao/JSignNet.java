/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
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
