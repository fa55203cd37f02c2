/*
 * A modal dialog that implements IMostrarProgresso, showing a title, an action label, a 0–100 bar
 * and a Cancel button. Each update method posts its change to the event thread with invokeLater,
 * so another thread can call them. iniciarProgresso shows the dialog the same way, so the modal
 * show does not block the caller. Both the Cancel button and the window's close box go through
 * cancelar, which raises the volatile flag that isCanceladoOuFechado returns.
 */
package br.gov.tordetra.comum.swing.progresso;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/**
 * Janela modal com o título da ação, uma barra de progresso e um botão Cancelar. Fechar a janela
 * ou cancelar marca canceladoOuFechado, que ControleProgresso consulta.
 */
public class DialogProgresso extends JDialog implements IMostrarProgresso {

	private static final long serialVersionUID = 1L;

	/** Verdadeiro depois que o usuário cancelou ou fechou a janela. */
	protected volatile boolean canceladoOuFechado;

	private final JLabel lblTituloAcao = new JLabel(" ");

	/**
	 * The 0–100 range matches the clamping in setProgresso, and setStringPainted shows the value
	 * as a percentage.
	 */
	private final JProgressBar barraProgresso = new JProgressBar(0, 100);

	public DialogProgresso(Frame janelaPai, String titulo) {
		super(janelaPai, titulo, true);
		montar(janelaPai);
	}

	public DialogProgresso(Dialog janelaPai, String titulo) {
		super(janelaPai, titulo, true);
		montar(janelaPai);
	}

	private void montar(Window janelaPai) {
		JPanel painel = new JPanel(new BorderLayout(5, 5));
		painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		barraProgresso.setStringPainted(true);
		JButton btnCancelar = new JButton("Cancelar");
		btnCancelar.addActionListener(e -> cancelar());
		JPanel painelBotao = new JPanel();
		painelBotao.add(btnCancelar);
		painel.add(lblTituloAcao, BorderLayout.NORTH);
		painel.add(barraProgresso, BorderLayout.CENTER);
		painel.add(painelBotao, BorderLayout.SOUTH);
		setContentPane(painel);
		// DO_NOTHING_ON_CLOSE keeps the close box from disposing the dialog by itself. The
		// listener below sends it through cancelar, so the flag is set there too.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancelar();
			}
		});
		setSize(420, 140);
		setLocationRelativeTo(janelaPai);
	}

	private void cancelar() {
		// The flag is set before dispose, so a reader never sees the dialog gone with the flag
		// still false.
		canceladoOuFechado = true;
		dispose();
	}

	@Override
	public void setTitulo(String titulo) {
		SwingUtilities.invokeLater(() -> setTitle(titulo));
	}

	@Override
	public void setTituloAcao(String tituloAcao) {
		SwingUtilities.invokeLater(() -> lblTituloAcao.setText(tituloAcao));
	}

	@Override
	public void setProgresso(int percentual) {
		// Values are clamped before being posted; for example, 150 becomes 100 and -5 becomes 0.
		// The clamped value is captured in a local that the lambda can use.
		int valor = Math.max(0, Math.min(100, percentual));
		SwingUtilities.invokeLater(() -> barraProgresso.setValue(valor));
	}

	/** Exibe a janela sem bloquear quem chamou (ela é modal para o usuário). */
	@Override
	public void iniciarProgresso() {
		SwingUtilities.invokeLater(() -> {
			// The check runs on the event thread when the posted task executes. If the user
			// cancelled in the meantime, or the dialog is already showing, nothing happens.
			if (!canceladoOuFechado && !isVisible()) {
				setVisible(true);
			}
		});
	}

	@Override
	public void finalizarProgresso() {
		// Posted to the same queue as the earlier updates, so any updates already queued run
		// before the dialog is disposed.
		SwingUtilities.invokeLater(this::dispose);
	}

	@Override
	public boolean isCanceladoOuFechado() {
		return canceladoOuFechado;
	}
}
