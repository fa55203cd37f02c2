package br.gov.tordetra.sped.irpjpva.fronteira.relatorios.v1.paineis.demonscontabil.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Abre um endereço ou um arquivo local (por exemplo o RTF de um laudo) no programa padrão do
 * sistema.
 */
public final class BareBonesBrowserLaunch {

	/**
	 * No instances; only the static method is used.
	 */
	private BareBonesBrowserLaunch() {
	}

	public static void openURL(String url) {
		// Fails with an unchecked exception before any lookup when the desktop API is missing.
		if (!Desktop.isDesktopSupported()) {
			throw new UnsupportedOperationException("Abertura de arquivos ou endereços não suportada neste sistema.");
		}
		try {
			File arquivo = new File(url);
			// An existing local path wins; anything else is parsed as a URI, so a path to a
			// missing file goes to browse.
			if (arquivo.exists()) {
				Desktop.getDesktop().open(arquivo);
			} else {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (IOException | URISyntaxException e) {
			// Both failures are rethrown unchecked, with the text that was passed in the message.
			throw new IllegalStateException("Não foi possível abrir " + url, e);
		}
	}
}
