/* Stand-in for serpro's PPGD platform (negocio.util.UtilitariosArquivo), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/** Utilitários de arquivo. */
public final class UtilitariosArquivo {

	private UtilitariosArquivo() {
	}

	/**
	 * Localiza o recurso no classpath ("/x/y.xml" ou "x/y.xml"); se não está lá, tenta o arquivo
	 * de mesmo caminho relativo à pasta de trabalho. Devolve null quando não acha.
	 */
	public static URL localizaArquivoEmClasspath(String caminho) {
		if (caminho == null) {
			return null;
		}
		String absoluto = caminho.startsWith("/") ? caminho : "/" + caminho;
		URL url = UtilitariosArquivo.class.getResource(absoluto);
		if (url == null) {
			ClassLoader carregador = Thread.currentThread().getContextClassLoader();
			if (carregador != null) {
				url = carregador.getResource(absoluto.substring(1));
			}
		}
		if (url == null) {
			File arquivo = new File(absoluto.substring(1));
			if (arquivo.isFile()) {
				try {
					url = arquivo.toURI().toURL();
				} catch (MalformedURLException e) {
					url = null;
				}
			}
		}
		return url;
	}
}
