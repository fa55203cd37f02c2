package br.gov.tordetra.sped.fiscalpva.fronteira.ppgd;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * O processo filho de PgdAppPartidaTest (o programa sai por System.exit): inicia o SPED Fiscal pelo
 * seu PgdApp na pasta de trabalho corrente, informa na saída padrão a janela principal e o processo
 * do servidor de banco, e sai pelo item Sair do menu (Acoes "sair": encerra o banco e sai).
 */
public class PgdAppProcessoFilho {

	/**
	 * PgdApp.main returns with the program running. The outcome is exit 3 if the window is not
	 * showing, exit 4 if Sair did not end the process within 120 s, and otherwise whatever code
	 * the Sair action exits with (the test expects 0).
	 */
	public static void main(String[] args) throws Exception {
		PgdApp.main(new String[0]);

		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		if (!janela.isShowing()) {
			System.out.println("FALHA: a janela principal não foi exibida");
			System.exit(3);
		}
		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		JToolBar barraFerramentas = (JToolBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("toolbar");
		System.out.println("JANELA_PRINCIPAL " + janela.getTitle() + " | menus " + barraMenu.getMenuCount() + " | botoes "
				+ barraFerramentas.getComponentCount());
		// Printed before clicking Sair, because Sair stops the server. The flush makes the lines
		// reach the output file before the process exits.
		System.out.println("SERVIDOR_BANCO " + pidServidor());
		System.out.flush();

		JMenu menuEscrituracao = barraMenu.getMenu(0);
		// Sair is taken to be the last item of the first menu. Reordering that menu changes what
		// gets clicked.
		JMenuItem sair = (JMenuItem) menuEscrituracao.getMenuComponent(menuEscrituracao.getMenuComponentCount() - 1);
		System.out.println("SAIR " + sair.getActionCommand());
		System.out.flush();
		// The click runs on the event thread. The sleep only keeps main alive, so reaching the
		// next line means the program never exited.
		SwingUtilities.invokeLater(sair::doClick);
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/** O pid do mariadbd (ou mysqld) cuja pasta de dados é mysql/data desta pasta de trabalho, ou -1. */
	static long pidServidor() throws IOException {
		// This path is relative to the working folder, so only the server of this test's folder
		// matches, even if other servers are running.
		String pastaDados = new File("mysql/data").getAbsolutePath();
		try (Stream<Path> processos = Files.list(Path.of("/proc"))) {
			return processos.filter(p -> p.getFileName().toString().matches("\\d+")).filter(p -> {
				try {
					// The arguments in cmdline are separated by NUL. Turning them into spaces lets
					// contains match across arguments. Processes that vanish or can't be read are
					// skipped.
					String linha = new String(Files.readAllBytes(p.resolve("cmdline")), StandardCharsets.UTF_8).replace('\0', ' ');
					return (linha.contains("mariadbd") || linha.contains("mysqld")) && linha.contains(pastaDados);
				} catch (IOException | RuntimeException e) {
					return false;
				}
			}).mapToLong(p -> Long.parseLong(p.getFileName().toString())).findFirst().orElse(-1L);
		}
	}
}
