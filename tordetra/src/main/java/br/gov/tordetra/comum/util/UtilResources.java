package br.gov.tordetra.comum.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Acesso a recursos: primeiro no classpath, depois como arquivo relativo à pasta de trabalho. */
public final class UtilResources {

	private UtilResources() {
	}

	/** O recurso pelo caminho dado, ou null se não existir. */
	public static InputStream getInputStream(String caminho) {
		// A leading slash makes the lookup start at the classpath root instead of this class's
		// package.
		String noClasspath = caminho.startsWith("/") ? caminho : "/" + caminho;
		InputStream in = UtilResources.class.getResourceAsStream(noClasspath);
		if (in != null) {
			return in;
		}
		// First tried relative to the working directory, then as given, so an absolute path still
		// works. The caller closes the stream.
		File arquivo = new File(caminho.startsWith("/") ? caminho.substring(1) : caminho);
		if (!arquivo.isFile()) {
			arquivo = new File(caminho);
		}
		try {
			return arquivo.isFile() ? new FileInputStream(arquivo) : null;
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
