package br.gov.tordetra.sped.fiscalpva.dominio.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.Manifest;

/**
 * Lê atributos do MANIFEST.MF do jar que contém esta classe.
 */
public final class ManifestUtil {

	private ManifestUtil() {
	}

	/** O valor do atributo principal; null se não houver manifesto nem o atributo. */
	public static String getAttribute(String nome) {
		// When running from a jar this is a jar: URL ending in "!/" plus the class path. From a
		// class directory the protocol is not jar, and the method returns null.
		URL classe = ManifestUtil.class.getResource(ManifestUtil.class.getSimpleName() + ".class");
		if (classe == null || !"jar".equals(classe.getProtocol())) {
			return null;
		}
		String caminho = classe.toString();
		// Everything up to the last '!' names the jar, so the manifest is read from that jar's
		// root.
		String manifesto = caminho.substring(0, caminho.lastIndexOf('!') + 1) + "/META-INF/MANIFEST.MF";
		try (InputStream in = new URL(manifesto).openStream()) {
			// getValue returns null for a missing attribute and throws IllegalArgumentException
			// for an invalid attribute name.
			return new Manifest(in).getMainAttributes().getValue(nome);
		} catch (IOException e) {
			return null;
		}
	}
}
