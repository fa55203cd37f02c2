package br.gov.tordetra.comum.progresso;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.Timer;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;

/**
 * Executa uma AcaoProgressiva numa thread própria e, enquanto ela roda, repassa o percentual
 * (e o título, se houver) a quem mostra o progresso. Se o usuário cancelar, encerra a ação.
 */
public class ControleProgresso {

	/**
	 * Milliseconds between updates. Also used when a zero or negative interval is given: 0 or -5
	 * becomes 200.
	 */
	private static final int INTERVALO_PADRAO = 200;

	private final AcaoProgressiva<?, ?> acao;

	private final IMostrarProgresso mostrarProgresso;

	private final int intervalo;

	public ControleProgresso(AcaoProgressiva<?, ?> acao, IMostrarProgresso mostrarProgresso) {
		this(acao, mostrarProgresso, INTERVALO_PADRAO);
	}

	/** @param intervalo milissegundos entre duas atualizações do progresso */
	public ControleProgresso(AcaoProgressiva<?, ?> acao, IMostrarProgresso mostrarProgresso, int intervalo) {
		this.acao = acao;
		this.mostrarProgresso = mostrarProgresso;
		this.intervalo = intervalo > 0 ? intervalo : INTERVALO_PADRAO;
	}

	/**
	 * Executa a ação e espera que termine.
	 *
	 * @throws ExcecaoAcaoProgressiva o primeiro erro que a ação registrou
	 * @throws ExcecaoProcessoCanceladoOuFechado o usuário cancelou ou fechou a janela
	 */
	public void iniciar() throws ExcecaoAcaoProgressiva, ExcecaoProcessoCanceladoOuFechado {
		Thread execucao = new Thread(acao, "AcaoProgressiva-" + acao.getClass().getSimpleName());
		// Daemon, so a running action does not keep the JVM from exiting.
		execucao.setDaemon(true);
		boolean cancelado = false;
		// Called before the thread starts, so the display exists before the first update. The
		// finally block always pairs it with finalizarProgresso.
		mostrarProgresso.iniciarProgresso();
		try {
			execucao.start();
			// A blocking join here would freeze the event thread. After the secondary loop returns
			// the thread is dead, so the while loop is skipped and only the final update runs.
			if (EventQueue.isDispatchThread()) {
				cancelado = esperarNaThreadDeEventos(execucao);
			}
			while (execucao.isAlive()) {
				atualizar();
				if (mostrarProgresso.isCanceladoOuFechado()) {
					cancelado = true;
					// join without a timeout: waits until the action really stops after encerrar.
					acao.encerrar();
					execucao.join();
					break;
				}
				execucao.join(intervalo);
			}
			// Final update, so the last percentage (for example 100) is shown.
			atualizar();
		} catch (InterruptedException e) {
			acao.encerrar();
			// Restores the interrupt flag that the caught InterruptedException cleared.
			Thread.currentThread().interrupt();
			throw new ExcecaoProcessoCanceladoOuFechado("O processo foi interrompido.", e);
		} finally {
			mostrarProgresso.finalizarProgresso();
		}
		// Cancellation is reported in place of any error the action registered.
		if (cancelado) {
			throw new ExcecaoProcessoCanceladoOuFechado("O processo foi cancelado pelo usuário.");
		}
		ExcecaoAcaoProgressiva excecao = acao.getExcecao();
		if (excecao != null) {
			throw excecao;
		}
	}

	/**
	 * Chamado na thread de eventos (o botão de um diálogo): espera a ação num laço secundário de
	 * eventos, para que a janela de progresso (modal) seja desenhada e as mensagens que a ação mostra
	 * (invokeAndWait) sejam atendidas. Um relógio na própria thread de eventos repassa o progresso,
	 * encerra a ação se o usuário cancelar e, ao fim da ação, fecha a janela e o laço.
	 *
	 * @return se o usuário cancelou
	 */
	private boolean esperarNaThreadDeEventos(Thread execucao) {
		SecondaryLoop laco = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		// An array, so the lambda can set the flag; a captured local must be effectively final.
		boolean[] cancelado = { false };
		Timer relogio = new Timer(intervalo, null);
		relogio.addActionListener(e -> {
			atualizar();
			// The guard makes encerrar run only once, even though the timer keeps firing until the
			// thread ends.
			if (!cancelado[0] && mostrarProgresso.isCanceladoOuFechado()) {
				cancelado[0] = true;
				acao.encerrar();
			}
			if (!execucao.isAlive()) {
				relogio.stop();
				// Closes the modal window before leaving the loop. On this path, iniciar's finally
				// block calls finalizarProgresso a second time.
				mostrarProgresso.finalizarProgresso();
				laco.exit();
			}
		});
		relogio.start();
		laco.enter();
		return cancelado[0];
	}

	private void atualizar() {
		// Only AcaoProgressivaComTitulo supplies a title. A null title leaves the previous one
		// shown.
		if (acao instanceof AcaoProgressivaComTitulo<?, ?> comTitulo) {
			String titulo = comTitulo.getTitulo();
			if (titulo != null) {
				mostrarProgresso.setTituloAcao(titulo);
			}
		}
		mostrarProgresso.setProgresso(acao.getProgresso());
	}
}
