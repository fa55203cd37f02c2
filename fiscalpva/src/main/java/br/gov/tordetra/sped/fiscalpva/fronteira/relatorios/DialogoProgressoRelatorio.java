package br.gov.tordetra.sped.fiscalpva.fronteira.relatorios;

import br.gov.tordetra.comum.swing.progresso.DialogProgresso;

import java.awt.Dialog;

/**
 * Diálogo de progresso dos relatórios: interrompe a thread corrente quando é consultado após ter
 * sido cancelado ou fechado.
 */
public class DialogoProgressoRelatorio extends DialogProgresso {

	private static final long serialVersionUID = 1L;

	public DialogoProgressoRelatorio(final Dialog janelaPai, final String titulo) {
		super(janelaPai, titulo);
	}

	/**
	 * Besides answering, sets the interrupt flag of the calling thread when cancelled or closed,
	 * so report code running on that thread can see Thread.interrupted() and stop. The flag is set
	 * again on every call while the dialog stays cancelled.
	 */
	public boolean foiCanceladoOuFechado() {
		if (canceladoOuFechado) {
			// Foi fechado ou cancelado: interrompe a thread do relatório.
			Thread.currentThread().interrupt();
		}
		return canceladoOuFechado;
	}
}
