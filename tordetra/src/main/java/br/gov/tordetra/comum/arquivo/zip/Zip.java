/*
 * Extracts every entry of a zip stream into a destination folder, creating folders as needed and
 * copying each file through one shared buffer.
 */
package br.gov.tordetra.comum.arquivo.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Descompactação de arquivos zip. */
public final class Zip {

	private Zip() {
	}

	/** Extrai todas as entradas do zip lido de "entrada" para a pasta "destino". */
	public static void unzip(InputStream entrada, String destino) throws IOException {
		File pastaDestino = new File(destino);
		// The trailing separator makes the prefix check reject a sibling folder such as "dest2"
		// when the destination is "dest".
		String raiz = pastaDestino.getCanonicalPath() + File.separator;
		try (ZipInputStream zip = new ZipInputStream(entrada)) {
			byte[] buffer = new byte[8192];
			ZipEntry item;
			while ((item = zip.getNextEntry()) != null) {
				File alvo = new File(pastaDestino, item.getName());
				// Canonical paths resolve ".." segments, so an entry such as "../x" that would
				// land outside the destination aborts the whole extraction with an IOException.
				if (!alvo.getCanonicalPath().startsWith(raiz)) {
					throw new IOException("Entrada do zip fora da pasta de destino: " + item.getName());
				}
				if (item.isDirectory()) {
					alvo.mkdirs();
				} else {
					alvo.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(alvo)) {
						int n;
						while ((n = zip.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					}
				}
				zip.closeEntry();
			}
		}
	}
}
