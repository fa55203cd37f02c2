package br.gov.tordetra.comum.swing.exibirmensagem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import br.gov.tordetra.comum.swing.tratamentoerros.IEnviarLog;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;

/**
 * Diálogos de mensagem sobre JOptionPane: aviso, erro, sucesso e confirmação. Os diálogos abrem
 * sobre a janela principal (atribuirJanelaPrincipal) e sempre na thread de eventos do Swing. Sem
 * tela (headless) a mensagem vai ao log e as confirmações devolvem JOptionPane.CLOSED_OPTION.
 */
public class ExibirMensagem {

	private static final Logger LOGGER = Logger.getLogger(ExibirMensagem.class.getName());

	private static final String TITULO_AVISO = "Aviso";
	private static final String TITULO_ERRO = "Erro";
	private static final String TITULO_SUCESSO = "Sucesso";
	private static final String TITULO_CONFIRMACAO = "Confirmação";

	/**
	 * Created lazily by obterUnicaInstancia. The constructor stays public, so other instances can
	 * exist, but they all share the static janelaPrincipal.
	 */
	private static ExibirMensagem instancia;

	/** Janela principal, compartilhada por todas as instâncias. */
	private static JFrame janelaPrincipal;

	public ExibirMensagem() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized ExibirMensagem obterUnicaInstancia() {
		if (instancia == null) {
			instancia = new ExibirMensagem();
		}
		return instancia;
	}

	/**
	 * The window is static, so setting it through any instance changes the parent of every dialog
	 * opened without an explicit parent.
	 */
	public void atribuirJanelaPrincipal(JFrame janela) {
		janelaPrincipal = janela;
	}

	public JFrame getJanelaPrincipal() {
		return janelaPrincipal;
	}

	/** Opção escolhida e estado da caixa de marcação de um diálogo de confirmação. */
	public class SelecaoOptionPane {

		/**
		 * Starts as CLOSED_OPTION, so a selection that is never filled in reads as a dialog closed
		 * without a choice.
		 */
		private int opcao = JOptionPane.CLOSED_OPTION;
		private boolean checkBoxMarcado;

		public int getOpcao() {
			return opcao;
		}

		public void setOpcao(int opcao) {
			this.opcao = opcao;
		}

		public boolean isCheckBoxMarcado() {
			return checkBoxMarcado;
		}

		public void setCheckBoxMarcado(boolean checkBoxMarcado) {
			this.checkBoxMarcado = checkBoxMarcado;
		}
	}

	/** Painel com um texto longo (detalhe ou pilha de um erro) numa área rolável, só para leitura. */
	public class PainelExibicaoDetalheErro extends JPanel {

		private static final long serialVersionUID = 1L;

		public PainelExibicaoDetalheErro(String detalhe) {
			super(new BorderLayout());
			// A null detail shows an empty area instead of failing.
			JTextArea texto = new JTextArea(detalhe == null ? "" : detalhe);
			texto.setEditable(false);
			// Without wrapping, each stack trace line stays on one line and long lines scroll
			// horizontally.
			texto.setLineWrap(false);
			texto.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
			// Keeps the view at the top of the text, where the header and the first frames are,
			// instead of at the end.
			texto.setCaretPosition(0);
			JScrollPane rolagem = new JScrollPane(texto);
			// Bounds the area so a long trace scrolls inside it rather than growing the dialog.
			rolagem.setPreferredSize(new Dimension(600, 300));
			add(rolagem, BorderLayout.CENTER);
		}
	}

	// ---- mensagens

	public void exibirMensagemAviso(String mensagem) {
		exibirMensagem(null, mensagem, TITULO_AVISO, JOptionPane.WARNING_MESSAGE);
	}

	public void exibirMensagemAviso(Component pai, String mensagem) {
		exibirMensagem(pai, mensagem, TITULO_AVISO, JOptionPane.WARNING_MESSAGE);
	}

	public void exibirMensagemErro(String mensagem) {
		exibirMensagem(null, mensagem, TITULO_ERRO, JOptionPane.ERROR_MESSAGE);
	}

	public void exibirMensagemSucesso(String mensagem) {
		exibirMensagem(null, mensagem, TITULO_SUCESSO, JOptionPane.INFORMATION_MESSAGE);
	}

	public void exibirMensagemSucesso(String titulo, String mensagem) {
		exibirMensagem(null, mensagem, titulo, JOptionPane.INFORMATION_MESSAGE);
	}

	/** @param tipoMensagem um tipo de JOptionPane (ERROR_MESSAGE, WARNING_MESSAGE, ...) */
	public void exibirMensagem(String mensagem, String titulo, int tipoMensagem) {
		exibirMensagem(null, mensagem, titulo, tipoMensagem);
	}

	/** Como exibirMensagem(String, String, int), sobre o componente dado (null: a janela principal). */
	public void exibirMensagem(Component pai, String mensagem, String titulo, int tipoMensagem) {
		// In headless mode the message only goes to the log, and the call returns without touching
		// Swing.
		if (semTela(titulo, mensagem)) {
			return;
		}
		// Blocks the caller until the dialog is closed. The null is the placeholder result for a
		// Supplier with nothing to return.
		naThreadDeEventos(() -> {
			JOptionPane.showMessageDialog(paiOuPrincipal(pai), mensagem, titulo, tipoMensagem);
			return null;
		});
	}

	/**
	 * Mostra a mensagem de um erro do sistema com o detalhe (pilha) numa área de texto e um botão
	 * para enviar o relatório ao receptor de logs.
	 */
	public void exibirMensagemComTextArea(String titulo, RelatorioErrosSistema relatorio, int tipoMensagem, IEnviarLog enviarLog) {
		// The report must not be null. Its stack trace is read here, even before the headless
		// check.
		if (semTela(titulo, relatorio.getStackTraceComCabec())) {
			return;
		}
		naThreadDeEventos(() -> {
			JPanel painel = new JPanel(new BorderLayout(5, 5));
			// The fixed body width makes the label wrap long messages. The message is escaped
			// because the label renders it as HTML.
			painel.add(new JLabel("<html><body style='width:450px'>" + escaparHtml(relatorio.getMensagem()) + "</body></html>"),
					BorderLayout.NORTH);
			PainelExibicaoDetalheErro detalhe = new PainelExibicaoDetalheErro(relatorio.getStackTraceComCabec());
			// The detail starts hidden. The Detalhes button toggles it.
			detalhe.setVisible(false);
			painel.add(detalhe, BorderLayout.CENTER);
			JButton btnDetalhes = new JButton("Detalhes");
			btnDetalhes.addActionListener(e -> {
				detalhe.setVisible(!detalhe.isVisible());
				// Repacks the option pane's dialog so it grows or shrinks with the detail area.
				SwingUtilities.getWindowAncestor(painel).pack();
			});
			JButton btnEnviar = new JButton("Enviar relatório do erro");
			// Disabled when there is no sender, so the listener below never runs with a null
			// enviarLog.
			btnEnviar.setEnabled(enviarLog != null);
			btnEnviar.addActionListener(e -> {
				try {
					enviarLog.enviarLog(relatorio);
					// Disabled after a successful send so the same report is not sent twice. On
					// failure it stays enabled so the user can retry.
					btnEnviar.setEnabled(false);
					JOptionPane.showMessageDialog(painel, "Relatório do erro enviado.", titulo, JOptionPane.INFORMATION_MESSAGE);
				} catch (RuntimeException ex) {
					LOGGER.log(Level.WARNING, "Falha ao enviar o relatório do erro", ex);
					JOptionPane.showMessageDialog(painel, "Não foi possível enviar o relatório do erro.", titulo,
							JOptionPane.WARNING_MESSAGE);
				}
			});
			JPanel botoes = new JPanel();
			botoes.add(btnDetalhes);
			botoes.add(btnEnviar);
			painel.add(botoes, BorderLayout.SOUTH);
			// Always opens over the main window. This method has no parent parameter.
			JOptionPane.showMessageDialog(paiOuPrincipal(null), painel, titulo, tipoMensagem);
			return null;
		});
	}

	// ---- confirmações (devolvem a opção do JOptionPane: YES_OPTION/OK_OPTION = 0, NO_OPTION = 1, ...)

	/** Pergunta Sim/Não. */
	public int solicitarConfirmacao(String mensagem) {
		return solicitarConfirmacao(mensagem, JOptionPane.YES_NO_OPTION);
	}

	/** @param tipoOpcao um tipo de opção do JOptionPane (YES_NO_OPTION, OK_CANCEL_OPTION, ...) */
	public int solicitarConfirmacao(String mensagem, int tipoOpcao) {
		return confirmar(null, mensagem, tipoOpcao);
	}

	/** Pergunta Sim/Não sobre o componente dado. */
	public int solicitarConfirmacao(Component pai, String mensagem) {
		return confirmar(pai, mensagem, JOptionPane.YES_NO_OPTION);
	}

	/** Pergunta com botões de textos próprios; devolve o índice do botão escolhido (-1 se fechada). */
	public int solicitarConfirmacao(String mensagem, String[] textoBotoes) {
		if (semTela(TITULO_CONFIRMACAO, mensagem)) {
			return JOptionPane.CLOSED_OPTION;
		}
		// Each button's text is an option. The first one is focused initially, or none when the
		// array is null or empty. The result is the chosen index.
		return opcao(naThreadDeEventos(() -> JOptionPane.showOptionDialog(paiOuPrincipal(null), mensagem, TITULO_CONFIRMACAO,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, textoBotoes,
				textoBotoes != null && textoBotoes.length > 0 ? textoBotoes[0] : null)));
	}

	/**
	 * Pergunta Sim/Não com um painel de vidro sobre a janela principal, que bloqueia cliques nela
	 * enquanto a pergunta está aberta.
	 */
	public int solicitarConfirmacaoComGlassPane(String mensagem) {
		if (semTela(TITULO_CONFIRMACAO, mensagem)) {
			return JOptionPane.CLOSED_OPTION;
		}
		return opcao(naThreadDeEventos(() -> {
			// Uses the main window directly. Without one, the dialog opens with no parent and
			// nothing is blocked.
			JFrame janela = janelaPrincipal;
			Component vidroAnterior = null;
			if (janela != null) {
				// Kept so the window's own glass pane is restored afterwards.
				vidroAnterior = janela.getGlassPane();
				JPanel vidro = new JPanel();
				// Transparent, so the window stays visible behind the pane.
				vidro.setOpaque(false);
				// An empty listener is enough. A component with a mouse listener receives the
				// mouse events itself, so clicks do not reach the components underneath.
				vidro.addMouseListener(new MouseAdapter() {
				});
				janela.setGlassPane(vidro);
				vidro.setVisible(true);
			}
			try {
				return JOptionPane.showConfirmDialog(janela, mensagem, TITULO_CONFIRMACAO, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			} finally {
				if (janela != null) {
					janela.getGlassPane().setVisible(false);
					janela.setGlassPane(vidroAnterior);
				}
			}
		}));
	}

	private int confirmar(Component pai, String mensagem, int tipoOpcao) {
		if (semTela(TITULO_CONFIRMACAO, mensagem)) {
			return JOptionPane.CLOSED_OPTION;
		}
		return opcao(naThreadDeEventos(() -> JOptionPane.showConfirmDialog(paiOuPrincipal(pai), mensagem, TITULO_CONFIRMACAO, tipoOpcao,
				JOptionPane.QUESTION_MESSAGE)));
	}

	// ---- apoio

	/** A opção devolvida, ou CLOSED_OPTION se a espera foi interrompida. */
	private static int opcao(Integer opcao) {
		// Example: the wait for the event thread is interrupted, nothing is returned, and the
		// caller gets CLOSED_OPTION (-1).
		return opcao == null ? JOptionPane.CLOSED_OPTION : opcao.intValue();
	}

	private static Component paiOuPrincipal(Component pai) {
		return pai != null ? pai : janelaPrincipal;
	}

	/**
	 * Called before any Swing work. It logs title and message through the {0}/{1} pattern and
	 * reports true when there is no display.
	 */
	private static boolean semTela(String titulo, Object mensagem) {
		if (GraphicsEnvironment.isHeadless()) {
			LOGGER.log(Level.INFO, "{0}: {1}", new Object[] { titulo, mensagem });
			return true;
		}
		return false;
	}

	private static String escaparHtml(String s) {
		if (s == null) {
			return "";
		}
		// The & is replaced first so the entities added afterwards are not escaped again. Example:
		// "a<b & c\nd" becomes "a&lt;b &amp; c<br>d".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}

	/** Executa na thread de eventos do Swing e espera o resultado. */
	private static <T> T naThreadDeEventos(Supplier<T> acao) {
		// Runs directly on the event thread, because invokeAndWait cannot be called from it.
		if (SwingUtilities.isEventDispatchThread()) {
			return acao.get();
		}
		AtomicReference<T> resultado = new AtomicReference<>();
		AtomicReference<RuntimeException> erro = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					resultado.set(acao.get());
				} catch (RuntimeException e) {
					erro.set(e);
				}
			});
		} catch (InterruptedException e) {
			// Restores the interrupt flag and falls through. The result is then whatever was set
			// so far, normally null.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(e.getCause());
		}
		if (erro.get() != null) {
			throw erro.get();
		}
		return resultado.get();
	}

}
