package br.gov.tordetra.comum.swing.progresso;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;

/**
 * Janela de "aguarde" que executa, numa thread própria, o método do alvo anotado com @Aguarde
 * cujo identificador é o pedido, e devolve o que ele retornar. Títulos vêm da anotação.
 */
public class DialogAguarde extends JDialog {

	private static final long serialVersionUID = 1L;

	private final Object alvo;

	private final Method metodo;

	private final Object[] argumentos;

	private final JLabel lblTituloAcao = new JLabel(" ");

	private volatile Object resultado;

	private volatile Throwable erro;

	private volatile boolean terminado;

	private DialogAguarde(Window janelaPai, Object alvo, Method metodo, Object[] argumentos, String tituloAcao) {
		// Application-modal, so the user cannot use other windows while the method runs.
		super(janelaPai, ModalityType.APPLICATION_MODAL);
		this.alvo = alvo;
		this.metodo = metodo;
		this.argumentos = argumentos == null ? new Object[0] : argumentos;
		// The method was found through @Aguarde, so the annotation is present.
		Aguarde aguarde = metodo.getAnnotation(Aguarde.class);
		setTitle(aguarde.tituloJanela());
		lblTituloAcao.setText(tituloAcao == null || tituloAcao.isEmpty() ? aguarde.tituloAcao() : tituloAcao);
		JPanel painel = new JPanel(new BorderLayout(5, 5));
		painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JProgressBar barra = new JProgressBar();
		barra.setIndeterminate(true);
		painel.add(lblTituloAcao, BorderLayout.NORTH);
		painel.add(barra, BorderLayout.CENTER);
		setContentPane(painel);
		// Closing by the window button does nothing. Only the end of the method closes the dialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(380, 100);
		setLocationRelativeTo(janelaPai);
	}

	public static DialogAguarde getNewDialogAguarde(Frame janelaPai, String identificador, Object alvo, Object... argumentos) {
		return new DialogAguarde(janelaPai, alvo, localizarMetodo(alvo, identificador, argumentos), argumentos, null);
	}

	/** Sobre uma janela que não é um Frame (um diálogo, por exemplo). */
	public static DialogAguarde getNewDialogAguarde(Window janelaPai, String identificador, Object alvo, Object[] argumentos) {
		return new DialogAguarde(janelaPai, alvo, localizarMetodo(alvo, identificador, argumentos), argumentos, null);
	}

	/** Como os outros, com um texto de ação que substitui o da anotação quando não vazio. */
	public static DialogAguarde getNewDialogAguarde(Frame janelaPai, String identificador, String tituloAcao, Object alvo,
			Object... argumentos) {
		return new DialogAguarde(janelaPai, alvo, localizarMetodo(alvo, identificador, argumentos), argumentos, tituloAcao);
	}

	/** O método do alvo (ou de uma superclasse) anotado com o identificador e que aceita os argumentos. */
	public static Method localizarMetodo(Object alvo, String identificador, Object[] argumentos) {
		Object[] args = argumentos == null ? new Object[0] : argumentos;
		for (Class<?> c = alvo.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Aguarde aguarde = m.getAnnotation(Aguarde.class);
				if (aguarde != null && Arrays.asList(aguarde.identificador()).contains(identificador)
						&& aceita(m.getParameterTypes(), args)) {
					// getDeclaredMethods includes private methods, so access is opened before
					// invoke.
					m.setAccessible(true);
					return m;
				}
			}
		}
		throw new IllegalArgumentException("Nenhum método @Aguarde(identificador=\"" + identificador + "\") em "
				+ alvo.getClass().getName() + " aceita os argumentos dados.");
	}

	private static boolean aceita(Class<?>[] tipos, Object[] args) {
		// Example: a method (int, String) accepts {5, "x"}, because int is checked as Integer. A
		// null argument matches any parameter type.
		if (tipos.length != args.length) {
			return false;
		}
		for (int i = 0; i < tipos.length; i++) {
			if (args[i] != null && !embrulhar(tipos[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> embrulhar(Class<?> tipo) {
		if (!tipo.isPrimitive()) {
			return tipo;
		}
		if (tipo == int.class) return Integer.class;
		if (tipo == long.class) return Long.class;
		if (tipo == boolean.class) return Boolean.class;
		if (tipo == double.class) return Double.class;
		if (tipo == float.class) return Float.class;
		if (tipo == short.class) return Short.class;
		if (tipo == byte.class) return Byte.class;
		// Only char remains, since a parameter type is never void.
		return Character.class;
	}

	public void setTituloAcao(String tituloAcao) {
		// Can be called from the worker thread. The text change is queued to the event thread.
		SwingUtilities.invokeLater(() -> lblTituloAcao.setText(tituloAcao));
	}

	/**
	 * Exibe a janela, executa o método e a fecha ao final.
	 *
	 * @return o valor devolvido pelo método (null se void)
	 * @throws ExcecaoProcessoInterrompido o método lançou uma exceção (a causa)
	 */
	public Object iniciar() throws ExcecaoProcessoInterrompido {
		Thread execucao = new Thread(() -> {
			try {
				// Runs outside the event thread, so the window keeps repainting while the method
				// works.
				resultado = metodo.invoke(alvo, argumentos);
			} catch (InvocationTargetException e) {
				// An exception thrown by the method itself is unwrapped to its cause. Any other
				// failure, such as argument or access errors and Errors, is kept as is.
				erro = e.getCause();
			} catch (Throwable e) {
				erro = e;
			} finally {
				// Set before the dispose is queued, so a dialog not yet shown sees it and never
				// opens.
				terminado = true;
				SwingUtilities.invokeLater(this::dispose);
			}
		}, "Aguarde-" + metodo.getName());
		// A daemon thread does not keep the JVM alive if the application exits while it runs.
		execucao.setDaemon(true);
		execucao.start();
		if (!GraphicsEnvironment.isHeadless()) {
			// exibida no EDT; se o método já terminou, não chega a abrir
			Runnable exibir = () -> {
				if (!terminado) {
					// On the event thread, a modal setVisible blocks but keeps handling events, so
					// the queued dispose still closes the dialog and this call then returns.
					setVisible(true);
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				exibir.run();
			} else {
				SwingUtilities.invokeLater(exibir);
			}
		}
		try {
			execucao.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			// The worker thread is not stopped. It keeps running and closes the dialog when it
			// ends.
			throw new ExcecaoProcessoInterrompido("A espera foi interrompida.", e);
		}
		if (erro != null) {
			// The message is the cause's message, which can be null.
			throw new ExcecaoProcessoInterrompido(erro.getMessage(), erro);
		}
		return resultado;
	}
}
