package br.gov.tordetra.sped.contabil.pva.fronteira.ppgd;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Processo filho do teste de partida (PgdAppInicioTest): inicia o programa pelo PgdApp.main e conta
 * na saída padrão o que aparece na tela.
 * <ul>
 * <li>sem argumento: espera a janela principal (com as duas árvores), escreve JANELA_PRINCIPAL_VISIVEL,
 * e ao ler "SAIR" na entrada padrão clica no item Sair do menu (o programa encerra o banco e sai);</li>
 * <li>"segunda": outra partida na mesma pasta; escreve PARTIDA_RECUSADA quando aparece o aviso de
 * instância anterior do próprio programa, sem janela principal, e termina.</li>
 * </ul>
 */
public class PgdAppFilho {

	public static void main(String[] args) throws Exception {
		// Only the exact argument "segunda" selects the second-start mode. Any other argument
		// behaves like no argument.
		boolean segunda = args.length > 0 && args[0].equals("segunda");
		// O PgdApp roda no seu thread: os avisos modais do programa prendem o thread que os mostra.
		Thread programa = new Thread(() -> PgdApp.main(new String[0]), "PgdApp");
		// Daemon, so this thread alone does not keep the JVM alive. Every outcome below ends
		// through System.exit or the parent's kill.
		programa.setDaemon(true);
		programa.start();

		// Three minutes polling every 500 ms, about 360 checks, before FALHA and exit code 3.
		long limite = System.currentTimeMillis() + 180000;
		String ultimoDialogo = null;
		while (System.currentTimeMillis() < limite) {
			Thread.sleep(500);
			if (segunda) {
				// In the second start only the dialog about a previous instance counts. Other
				// dialogs are not reported.
				String aviso = textoDeDialogo("anterior da aplica");
				if (aviso != null) {
					JFrame janela = janelaDoPpgd();
					System.out.println("PARTIDA_RECUSADA " + aviso);
					// The window state is reported, not required. The parent test expects AUSENTE.
					System.out.println("JANELA_PRINCIPAL " + (janela != null && janela.isShowing() ? "VISIVEL" : "AUSENTE"));
					System.out.flush();
					System.exit(0);
				}
			} else {
				JFrame janela = janelaPrincipalPronta();
				if (janela != null) {
					informarESair(janela);
					return;
				}
				// The empty fragment matches any visible dialog with text. Only a change from the
				// last one is printed, so a lingering dialog is reported once.
				String erro = textoDeDialogo("");
				if (erro != null && !erro.equals(ultimoDialogo)) {
					ultimoDialogo = erro;
					System.out.println("DIALOGO " + erro);
					System.out.flush();
				}
			}
		}
		System.out.println("FALHA: tempo esgotado");
		System.exit(3);
	}

	private static void informarESair(JFrame janela) throws Exception {
		JMenuBar barra = janela.getJMenuBar();
		StringBuilder menus = new StringBuilder("MENUS");
		for (int i = 0; i < barra.getMenuCount(); i++) {
			menus.append(" [").append(barra.getMenu(i).getText()).append(']');
		}
		// "Ajuda > Sobre" e "Ajuda > Ajuda" (sem navegador, o programa diz que não abriu o endereço).
		System.out.println("SOBRE " + abrirDialogo(barra, "sobre", "Vers"));
		System.out.println("AJUDA " + abrirDialogo(barra, "abrirAjuda", "endere"));
		System.out.println("JANELA_PRINCIPAL_VISIVEL " + janela.getTitle());
		System.out.println(menus);
		System.out.println("ARVORES " + contar(janela.getContentPane(), JTree.class));
		System.out.flush();

		BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
		String linha;
		// End of input also ends the wait, so a closed stdin goes straight to Sair.
		while ((linha = entrada.readLine()) != null && !linha.trim().equals("SAIR")) {
			// espera o teste mandar sair
		}
		// Takes the first menu as Escrituração. If several items have the command "sair", the last
		// one wins.
		JMenu menuEscrituracao = barra.getMenu(0);
		JMenuItem sair = null;
		for (int i = 0; i < menuEscrituracao.getItemCount(); i++) {
			JMenuItem item = menuEscrituracao.getItem(i);
			if (item != null && "sair".equals(item.getActionCommand())) {
				sair = item;
			}
		}
		System.out.println("SAINDO PELO ITEM " + (sair == null ? "?" : sair.getText()));
		System.out.flush();
		SwingUtilities.invokeLater(sair::doClick);
		// A normal exit through Sair ends the JVM during this sleep. Reaching the next line means
		// two minutes without exit, code 4.
		Thread.sleep(120000);
		System.out.println("FALHA: o programa não saiu");
		System.exit(4);
	}

	/** A janela do PPGD visível, já com o painel principal (árvores) montado. */
	private static JFrame janelaPrincipalPronta() {
		JFrame janela = janelaDoPpgd();
		// A showing frame with fewer than two JTrees does not have its main panel built yet.
		if (janela == null || !janela.isShowing() || contar(janela.getContentPane(), JTree.class) < 2) {
			return null;
		}
		return janela;
	}

	/** Clica no item do menu Ajuda com o comando dado e devolve o texto do diálogo que ele mostra, já fechado. */
	private static String abrirDialogo(JMenuBar barra, String comando, String trecho) throws Exception {
		// The help menu is taken to be the last one in the bar.
		JMenu ajuda = barra.getMenu(barra.getMenuCount() - 1);
		for (int i = 0; i < ajuda.getItemCount(); i++) {
			JMenuItem item = ajuda.getItem(i);
			if (item != null && comando.equals(item.getActionCommand())) {
				// Clicked on the event thread through invokeLater. The dialog may be modal, so
				// this thread must not run the click itself.
				SwingUtilities.invokeLater(item::doClick);
			}
		}
		// Up to 60 polls of 500 ms, 30 seconds. Returns null if no dialog with the fragment
		// appears.
		for (int espera = 0; espera < 60; espera++) {
			Thread.sleep(500);
			String texto = textoDeDialogo(trecho);
			if (texto != null) {
				// Every showing dialog is disposed, not only the one that matched.
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				return texto;
			}
		}
		return null;
	}

	/** A janela principal do PPGD, ou null enquanto a plataforma não a montou. */
	private static JFrame janelaDoPpgd() {
		try {
			// An IllegalStateException from the platform is read as the window not being built
			// yet.
			return PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		} catch (IllegalStateException e) {
			return null;
		}
	}

	/** O texto de um diálogo visível que contém o trecho dado, ou null. */
	private static String textoDeDialogo(String trecho) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				StringBuilder texto = new StringBuilder();
				juntarTextos(w, texto);
				// An empty fragment matches every dialog, so the length check skips dialogs
				// without text. Newlines are flattened because the parent checks single lines.
				if (texto.indexOf(trecho) >= 0 && texto.length() > 0) {
					return texto.toString().replace('\n', ' ').trim();
				}
			}
		}
		return null;
	}

	private static void juntarTextos(Component c, StringBuilder texto) {
		// After the option pane's message is taken, its children are still walked. A label inside
		// it can therefore add text as well.
		if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() != null) {
			texto.append(((JOptionPane) c).getMessage()).append(' ');
		} else if (c instanceof JLabel && ((JLabel) c).getText() != null) {
			texto.append(((JLabel) c).getText()).append(' ');
		} else if (c instanceof JTextComponent) {
			texto.append(((JTextComponent) c).getText()).append(' ');
		} else if (c instanceof AbstractButton) {
			// Button captions are left out, and so is everything inside a button.
			return;
		}
		if (c instanceof Container) {
			for (Component filho : ((Container) c).getComponents()) {
				juntarTextos(filho, texto);
			}
		}
	}

	private static int contar(Component c, Class<?> tipo) {
		// The component itself counts, so a root of the searched type adds one.
		int n = tipo.isInstance(c) ? 1 : 0;
		if (c instanceof Container) {
			for (Component filho : ((Container) c).getComponents()) {
				n += contar(filho, tipo);
			}
		}
		return n;
	}
}
