/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.erro;

/** Erro da biblioteca de certificados (leitura de repositório, chave, extensão). */
public class JSignException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSignException(String mensagem) {
		super(mensagem);
	}

	public JSignException(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public JSignException(Throwable causa) {
		super(causa);
	}
}
