/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API; written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

import jsignnet.erro.JSignException;

/** Um certificado X.509 lido de um repositório, com o acesso à sua cadeia e chave privada. */
public class X509CertificadoWrapper {

	private final X509Certificate certificado;

	private final KeyStore repositorio;

	private final String alias;

	private final char[] senhaRepositorio;

	/** Um certificado sem repositório: sem cadeia além dele e sem chave privada. */
	public X509CertificadoWrapper(X509Certificate certificado) {
		this(certificado, null, null, null);
	}

	/** O certificado da entrada "alias" do repositório aberto com "senhaRepositorio". */
	public X509CertificadoWrapper(X509Certificate certificado, KeyStore repositorio, String alias, char[] senhaRepositorio) {
		this.certificado = certificado;
		this.repositorio = repositorio;
		this.alias = alias;
		this.senhaRepositorio = senhaRepositorio == null ? null : senhaRepositorio.clone();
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

	/** A cadeia do certificado até onde o repositório a guarda (o próprio certificado primeiro). */
	public X509Certificate[] getCadeiaCertificados() {
		try {
			Certificate[] cadeia = repositorio == null ? null : repositorio.getCertificateChain(alias);
			if (cadeia != null && cadeia.length > 0) {
				X509Certificate[] x509 = new X509Certificate[cadeia.length];
				for (int i = 0; i < cadeia.length; i++) {
					x509[i] = (X509Certificate) cadeia[i];
				}
				return x509;
			}
		} catch (GeneralSecurityException | ClassCastException e) {
			// sem cadeia legível: só o próprio certificado
		}
		return new X509Certificate[] { certificado };
	}

	/**
	 * A chave privada do certificado, aberta com a senha (PIN) dada; com senha vazia, usa a senha
	 * com que o repositório foi aberto.
	 */
	public PrivateKey getChavePrivada(char[] senha) throws JSignException {
		if (repositorio == null) {
			throw new JSignException("O certificado " + getEmitidoPara() + " não tem chave privada acessível.");
		}
		char[] s = (senha == null || senha.length == 0) && senhaRepositorio != null ? senhaRepositorio : senha;
		try {
			Key chave = repositorio.getKey(alias, s == null ? new char[0] : s);
			if (chave instanceof PrivateKey) {
				return (PrivateKey) chave;
			}
			throw new JSignException("O certificado " + getEmitidoPara() + " não tem chave privada no repositório.");
		} catch (GeneralSecurityException e) {
			throw new JSignException("Senha (PIN) incorreta ou chave privada ilegível.");
		}
	}

	private static String nomeComum(X500Principal principal) {
		String nome = principal.getName(X500Principal.RFC2253);
		try {
			for (Rdn rdn : new LdapName(nome).getRdns()) {
				if ("CN".equalsIgnoreCase(rdn.getType())) {
					return String.valueOf(rdn.getValue());
				}
			}
		} catch (InvalidNameException e) {
			// nome fora do padrão: devolve-o inteiro
		}
		return nome;
	}

	@Override
	public String toString() {
		return getEmitidoPara();
	}
}
