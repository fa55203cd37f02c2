package br.gov.tordetra.sped.piscofinspva.fronteira.relatorios;

import br.gov.tordetra.comum.swing.progresso.DialogProgresso;

import java.awt.Dialog;

/**
 * Diálogo de progresso que interrompe a thread corrente quando é consultado
 * após ter sido cancelado ou fechado.
 */
public class DialogoProgressoRelatorio extends DialogProgresso {

	private static final long serialVersionUID = 1L;

	public DialogoProgressoRelatorio(final Dialog janelaPai,
			final String titulo) {
		super(janelaPai, titulo);
	}

	public boolean foiCanceladoOuFechado() {
		// The flag interrupts the calling thread so that a report loop running on it stops at its
		// next interruptible point; the flag itself is still returned.
		if (canceladoOuFechado) {
			// Foi fechado ou cancelado, interromper a thread.
			Thread.currentThread().interrupt();
		}
		return canceladoOuFechado;
	}

}
