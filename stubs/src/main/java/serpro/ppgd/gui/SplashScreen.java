/* Stand-in for serpro's PPGD platform (gui.SplashScreen), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Janela de abertura: mostra o rótulo dado, centrado na tela, e fica pelo menos o número de
 * segundos pedido; aguardaTerminar espera o tempo restante e fecha a janela.
 */
public class SplashScreen extends JWindow {

	private static final long serialVersionUID = 1L;

	private final long terminoMillis;

	public SplashScreen(Frame dono, int segundos, JLabel conteudo) {
		super(dono);
		this.terminoMillis = System.currentTimeMillis() + Math.max(0, segundos) * 1000L;
		if (conteudo != null) {
			conteudo.setBorder(BorderFactory.createEtchedBorder());
			getContentPane().add(conteudo, BorderLayout.CENTER);
		}
		pack();
		setLocationRelativeTo(null);
		if (!GraphicsEnvironment.isHeadless()) {
			setVisible(true);
		}
	}

	/** Espera até completar o tempo mínimo de exibição e fecha a janela. */
	public void aguardaTerminar() {
		long restante = terminoMillis - System.currentTimeMillis();
		if (restante > 0) {
			try {
				Thread.sleep(restante);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		setVisible(false);
		dispose();
	}
}
