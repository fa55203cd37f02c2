package br.gov.tordetra.sped.piscofinspva.fronteira.ppgd;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho do teste de partida: inicia o programa pelo PgdApp, informa na saída padrão se a
 * janela principal ficou visível com o servidor de banco no ar, e sai pelo item Sair do menu (que
 * encerra o banco e chama System.exit).
 */
public class PgdAppFilho {

	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);

		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		// The window is polled every 200 ms for up to 30 s.
		long limite = System.currentTimeMillis() + 30000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		if (janela == null || !janela.isShowing()) {
			System.out.println("FALHA: janela principal não exibida");
			// Exit codes 3 and 4 keep failures apart from the 0 the parent test expects.
			System.exit(3);
		}
		System.out.println("JANELA_PRINCIPAL_VISIVEL " + janela.getTitle());

		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		// Lines in this format are markers that PgdAppInicioTest searches for in the log. The
		// flush makes them reach the log before the program exits.
		System.out.println("MENUS " + barraMenu.getMenuCount());
		if (servidorNoAr()) {
			System.out.println("SGBD_NO_AR");
		}
		System.out.flush();

		// This expects the Escrituração menu first and Sair as its last component.
		JMenu menuEscrituracao = barraMenu.getMenu(0);
		StringBuilder desabilitados = new StringBuilder("DESABILITADOS");
		for (int i = 0; i < menuEscrituracao.getMenuComponentCount(); i++) {
			if (menuEscrituracao.getMenuComponent(i) instanceof JMenuItem && !menuEscrituracao.getMenuComponent(i).isEnabled()) {
				desabilitados.append(" [").append(((JMenuItem) menuEscrituracao.getMenuComponent(i)).getActionCommand()).append(']');
			}
		}
		System.out.println(desabilitados);
		JMenuItem sair = (JMenuItem) menuEscrituracao.getMenuComponent(menuEscrituracao.getMenuComponentCount() - 1);
		System.out.println("SAINDO PELO ITEM " + sair.getText());
		System.out.flush();
		// The click runs on the event dispatch thread. Sair should end the process by System.exit
		// during the sleep below; reaching the next line means it did not.
		SwingUtilities.invokeLater(sair::doClick);
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/** Há um processo do servidor de banco com a pasta de dados desta pasta de trabalho. */
	static boolean servidorNoAr() throws IOException {
		// The relative path resolves against the working directory the parent process sets.
		String pastaDados = new File("mysql/data").getAbsolutePath();
		try (Stream<Path> processos = Files.list(Paths.get("/proc"))) {
			return processos.anyMatch(p -> {
				try {
					// /proc exists only on Linux. cmdline separates its arguments with NUL
					// characters, which are turned into spaces. A process that disappears or
					// cannot be read counts as false.
					String linha = new String(Files.readAllBytes(p.resolve("cmdline")), StandardCharsets.UTF_8).replace('\0', ' ');
					return linha.contains("mariadbd") || linha.contains("mysqld") ? linha.contains(pastaDados) : false;
				} catch (IOException | RuntimeException e) {
					return false;
				}
			});
		}
	}
}
