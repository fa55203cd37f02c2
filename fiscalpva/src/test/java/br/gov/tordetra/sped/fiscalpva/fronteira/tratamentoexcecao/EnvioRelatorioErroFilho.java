package br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * O processo filho de EnvioRelatorioErroTest: um erro inesperado vai ao tratador de exceções do programa,
 * que abre o diálogo do relatório do erro; aperta "Enviar relatório do erro" e escreve a resposta do programa.
 */
public class EnvioRelatorioErroFilho {

	static final String MENSAGEM = "erro inesperado de teste";

	public static void main(String[] args) throws Exception {
		IllegalStateException erro = new IllegalStateException(MENSAGEM);
		// The handler runs on its own thread so main stays free to poll for the dialog it opens.
		new Thread(() -> TratadorExcecaoFronteira.getSingleton().tratarExcecao(erro)).start();
		JButton enviar = (JButton) esperar(c -> c instanceof JButton && "Enviar relatório do erro".equals(((JButton) c).getText()));
		SwingUtilities.invokeLater(enviar::doClick);
		// The reply is recognised as a JOptionPane whose message is a String. The report dialog
		// must hold nothing that matches this.
		JOptionPane resposta = (JOptionPane) esperar(c -> c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof String);
		System.out.println("RESPOSTA " + resposta.getMessage());
		System.exit(0);
	}

	/** O primeiro componente de uma janela exibida que atende ao predicado, esperado até 60 s. */
	private static Component esperar(Predicate<Component> predicado) throws InterruptedException {
		// 600 tries of 100 ms make 60 s. The process exits with 3 on failure; the return null
		// after that exists only for the compiler.
		for (int i = 0; i < 600; i++) {
			for (Window janela : Window.getWindows()) {
				Component achado = janela.isShowing() ? achar(janela, predicado) : null;
				if (achado != null) {
					return achado;
				}
			}
			Thread.sleep(100);
		}
		System.out.println("FALHA: nada achado");
		System.exit(3);
		return null;
	}

	/**
	 * Depth-first, testing the component itself before its children.
	 */
	private static Component achar(Component c, Predicate<Component> predicado) {
		if (predicado.test(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component filho : ((Container) c).getComponents()) {
				Component achado = achar(filho, predicado);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
