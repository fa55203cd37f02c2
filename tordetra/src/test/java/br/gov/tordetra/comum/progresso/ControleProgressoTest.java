/*
 * Checks that ControleProgresso, started from inside the Swing event thread, completes even when
 * its action itself calls invokeAndWait. The test would hang if the event thread were blocked
 * while the action runs.
 */
package br.gov.tordetra.comum.progresso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.lang.reflect.InvocationTargetException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Uma ação progressiva iniciada na thread de eventos (o botão de um diálogo) que mostra uma mensagem
 * pela thread de eventos (invokeAndWait, como ExibirMensagem) termina: a espera atende os eventos.
 */
class ControleProgressoTest {

	@Test
	void acaoIniciadaNaThreadDeEventosPodeUsarAThreadDeEventos() {
		List<String> passos = new ArrayList<>();
		AcaoProgressiva<String, String> acao = new AcaoProgressiva<>() {
			@Override
			public void run() {
				try {
					// Needs a free event thread; it returns only if ControleProgresso keeps
					// handling events while it waits for the action.
					SwingUtilities.invokeAndWait(() -> passos.add("mensagem"));
				} catch (InterruptedException | InvocationTargetException e) {
					throw new IllegalStateException(e);
				}
				passos.add("fim");
			}

			@Override
			public int getProgresso() {
				// Progress runs 0, 50, 100 as the two steps are recorded.
				return passos.size() * 50;
			}

			@Override
			public void encerrar() {
			}

			@Override
			public String getObjetoProcessado() {
				return null;
			}
		};
		IMostrarProgresso mostrar = new IMostrarProgresso() {
			@Override
			public void setTitulo(String titulo) {
			}

			@Override
			public void setTituloAcao(String tituloAcao) {
			}
		};
		// Fails after 20 s instead of hanging forever if the event thread deadlocks.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> SwingUtilities.invokeAndWait(() -> {
			try {
				new ControleProgresso(acao, mostrar, 50).iniciar();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}));
		// Passes only if iniciar returned after run finished, with the message recorded before
		// fim.
		assertEquals(List.of("mensagem", "fim"), passos);
	}
}
