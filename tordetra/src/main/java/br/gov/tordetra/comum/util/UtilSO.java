package br.gov.tordetra.comum.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

/** Informações e ações do sistema operacional. */
public final class UtilSO {

	private UtilSO() {
	}

	private static String nomeSO() {
		return System.getProperty("os.name", "").toLowerCase();
	}

	public static boolean isWindows() {
		// Any Windows version matches, Vista included.
		return nomeSO().startsWith("windows");
	}

	public static boolean isWindowsVista() {
		return nomeSO().startsWith("windows vista");
	}

	public static boolean isLinux() {
		return nomeSO().contains("linux");
	}

	/** true se o programa roda como o superusuário (root) num sistema Unix. */
	public static boolean isRoot() {
		// On Windows always false, whatever the user name.
		return !isWindows() && "root".equals(System.getProperty("user.name"));
	}

	/** Abre o endereço (URL ou arquivo local) no navegador ou programa padrão. */
	public static void abrirURLNoBrowserDefault(String url) {
		abrirURLNoBrowserDefault(url, true);
	}

	/**
	 * Abre o endereço no navegador padrão. Com abrirArquivoNoWindows, um caminho de arquivo é
	 * aberto com o programa associado a ele. Sem navegador, uma mensagem dá o endereço ao usuário.
	 */
	public static void abrirURLNoBrowserDefault(String url, boolean abrirArquivoNoWindows) {
		try {
			File arquivo = new File(url);
			// Text with "://" is always a URL; otherwise it is treated as a file only if it
			// exists.
			boolean ehArquivo = !url.contains("://") && arquivo.exists();
			if (Desktop.isDesktopSupported()) {
				Desktop desktop = Desktop.getDesktop();
				// The flag is honoured on any system where Desktop supports OPEN. Without it, an
				// existing file is browsed by its file URI.
				if (ehArquivo && abrirArquivoNoWindows && desktop.isSupported(Desktop.Action.OPEN)) {
					desktop.open(arquivo);
					return;
				}
				if (desktop.isSupported(Desktop.Action.BROWSE)) {
					desktop.browse(ehArquivo ? arquivo.toURI() : new URI(url));
					return;
				}
			}
			// Without Desktop support, the system's own opener is started and not waited for.
			String alvo = ehArquivo ? arquivo.getAbsolutePath() : url;
			if (isWindows()) {
				new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", alvo).start();
			} else if (nomeSO().contains("mac")) {
				new ProcessBuilder("open", alvo).start();
			} else {
				new ProcessBuilder("xdg-open", alvo).start();
			}
		} catch (IOException | java.net.URISyntaxException e) {
			// Sem navegador (ou sem programa que abra o endereço): o usuário recebe o endereço.
			br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem.obterUnicaInstancia()
					.exibirMensagemErro("Não foi possível abrir o navegador. Acesse o endereço: " + url);
		}
	}
}
