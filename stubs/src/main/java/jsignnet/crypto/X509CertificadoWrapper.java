/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; keystore access, ICP-Brasil parsing and the certificate dialog are left to do. */
package jsignnet.crypto;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import jsignnet.erro.JSignException;

/** Um certificado X.509 lido de um repositório, com o acesso à sua cadeia e chave privada. */
public class X509CertificadoWrapper {

	private final X509Certificate certificado;

	public X509CertificadoWrapper(X509Certificate certificado) {
		this.certificado = certificado;
	}

	public X509Certificate getCertificado() {
		return certificado;
	}

	/** O nome comum (CN) do titular, ou o nome completo se não houver CN. */
	public String getEmitidoPara() {
		return nomeComum(certificado.getSubjectX500Principal());
	}

	/** O nome comum (CN) da autoridade emissora. */
	public String getEmitidoPor() {
		return nomeComum(certificado.getIssuerX500Principal());
	}

	/** O número de série em hexadecimal. */
	public String getSerie() {
		return certificado.getSerialNumber().toString(16);
	}

	public Date getDataEmissao() {
		return certificado.getNotBefore();
	}

	public Date getDataVencimento() {
		return certificado.getNotAfter();
	}

	/** A cadeia do certificado até a raiz, lida do repositório. */
	public X509Certificate[] getCadeiaCertificados() {
		throw new UnsupportedOperationException("TODO");
	}

	/** A chave privada do certificado, aberta com a senha (PIN) dada. */
	public PrivateKey getChavePrivada(char[] senha) throws JSignException {
		throw new UnsupportedOperationException("TODO");
	}

	private static String nomeComum(X500Principal principal) {
		String nome = principal.getName(X500Principal.RFC2253);
		for (String parte : nome.split(",(?=(?:[^\\]|\\.)*$)")) {
			String p = parte.trim();
			if (p.regionMatches(true, 0, "CN=", 0, 3)) {
				return p.substring(3);
			}
		}
		return nome;
	}

	@Override
	public String toString() {
		return getEmitidoPara();
	}
}
