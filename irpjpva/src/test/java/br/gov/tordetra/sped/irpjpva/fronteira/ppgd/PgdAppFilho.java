package br.gov.tordetra.sped.irpjpva.fronteira.ppgd;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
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
 * Processo filho de PgdAppInicioTest (o programa sai por System.exit): registra a fonte "Arial" que o
 * PgdApp exige (FonteArial), inicia o SPED ECF pelo PgdApp na pasta de trabalho corrente, informa na
 * saída padrão a janela principal e o processo do servidor de banco, e sai pelo item Sair do menu
 * Arquivo (AcaoSair: encerra o banco e sai).
 */
public class PgdAppFilho {

	public static void main(String[] args) throws Exception {
		// The font goes under fonte-teste in the working directory and is registered before
		// PgdApp.main, which needs Arial when it starts.
		Path fonte = FonteArial.gravar(Paths.get("fonte-teste", "Arial.ttf"));
		GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, fonte.toFile()));

		PgdApp.main(new String[0]);

		JFrame janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		// Polls every 200 ms for up to 30 s until the main window is showing.
		long limite = System.currentTimeMillis() + 30000;
		while ((janela == null || !janela.isShowing()) && System.currentTimeMillis() < limite) {
			Thread.sleep(200);
			janela = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		}
		if (janela == null || !janela.isShowing()) {
			System.out.println("FALHA: a janela principal não foi exibida");
			// Exit code 3 means the window never showed. The test expects exit code 0.
			System.exit(3);
		}
		JMenuBar barraMenu = (JMenuBar) PlataformaPPGD.getPlataforma().getSwingEngine().find("menubar");
		System.out.println("JANELA_PRINCIPAL " + janela.getTitle() + " | menus " + barraMenu.getMenuCount());
		System.out.println("SERVIDOR_BANCO " + pidServidor());
		// Flushed here because the exit triggered by the click would drop any output not yet
		// written.
		System.out.flush();

		JMenu menuArquivo = barraMenu.getMenu(0);
		// The last item of the first menu is taken as Sair. The test checks the printed text and
		// action command.
		JMenuItem sair = (JMenuItem) menuArquivo.getMenuComponent(menuArquivo.getMenuComponentCount() - 1);
		System.out.println("SAIR " + sair.getText() + " " + sair.getActionCommand());
		System.out.flush();
		// Queued on the event thread so main can go on to its 120 s wait. Exit code 4 means the
		// program did not exit on its own.
		SwingUtilities.invokeLater(sair::doClick);
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/** O pid do mariadbd (ou mysqld) cuja pasta de dados é mysql/data desta pasta de trabalho, ou -1. */
	static long pidServidor() throws IOException {
		// Made absolute so it matches the data directory as it appears in the server's command
		// line.
		String pastaDados = new File("mysql/data").getAbsolutePath();
		try (Stream<Path> processos = Files.list(Paths.get("/proc"))) {
			// Only numeric /proc entries are processes, so this lookup works on Linux only.
			return processos.filter(p -> p.getFileName().toString().matches("\\d+")).filter(p -> {
				try {
					// cmdline separates arguments with NUL bytes. They become spaces so the
					// substring checks work.
					String linha = new String(Files.readAllBytes(p.resolve("cmdline")), StandardCharsets.UTF_8).replace('\0', ' ');
					return (linha.contains("mariadbd") || linha.contains("mysqld")) && linha.contains(pastaDados);
				} catch (IOException | RuntimeException e) {
					return false;
				}
			}).mapToLong(p -> Long.parseLong(p.getFileName().toString())).findFirst().orElse(-1L);
		}
	}
}
