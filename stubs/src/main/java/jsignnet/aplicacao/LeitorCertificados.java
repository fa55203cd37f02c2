/* Stand-in for JSignNet (jsignnet), the ICP-Brasil certificate and signing library, outside code that no registry serves: same API, written on the JDK and BouncyCastle; keystores are PKCS#12/JKS files (a Windows store or PKCS#11 token reports no certificates). */
package jsignnet.aplicacao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jsignnet.crypto.X509CertificadoWrapper;
import jsignnet.erro.JSignException;
import jsignnet.gui.ConfiguradorContainers;

/** Leitor dos repositórios de certificados (CAPI, PKCS#11, JKS) da máquina. */
public class LeitorCertificados {

	LeitorCertificados() {
	}

	/**
	 * Os certificados com chave privada de um arquivo de repositório: PKCS#12 (.p12, .pfx) ou JKS.
	 *
	 * @throws JSignException o arquivo não é um repositório ou a senha não o abre
	 */
	public List<X509CertificadoWrapper> lerRepositorio(File arquivo, char[] senha) throws JSignException {
		JSignException erro = null;
		for (String tipo : new String[] { "PKCS12", "JKS" }) {
			try (InputStream in = new FileInputStream(arquivo)) {
				KeyStore ks = KeyStore.getInstance(tipo);
				ks.load(in, senha);
				List<X509CertificadoWrapper> lista = new ArrayList<>();
				for (String alias : Collections.list(ks.aliases())) {
					Certificate c = ks.getCertificate(alias);
					if (ks.isKeyEntry(alias) && c instanceof X509Certificate) {
						lista.add(new X509CertificadoWrapper((X509Certificate) c, ks, alias, senha));
					}
				}
				return lista;
			} catch (IOException | GeneralSecurityException e) {
				if (erro == null) {
					erro = new JSignException("Não foi possível abrir o repositório " + arquivo + ": senha incorreta ou arquivo inválido.", e);
				}
			}
		}
		throw erro;
	}

	/**
	 * Os certificados dum dispositivo ({@link ConfiguradorContainers#CAPI} ou {@link ConfiguradorContainers#PKCS11}):
	 * nesta versão substituta nenhum dispositivo é lido, a lista é vazia.
	 */
	public List<X509CertificadoWrapper> lerDispositivo(int container) {
		return Collections.emptyList();
	}
}
