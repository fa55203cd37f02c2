package br.gov.tordetra.assinatura.leitor.util;

import br.gov.tordetra.comum.progresso.IMostrarProgresso;

/** Progresso que não mostra nada: para processos sem janela. */
public class NullMostrarProgresso implements IMostrarProgresso {

	/**
	 * Used where no window is given, so callers can report progress without null checks.
	 */
	@Override
	public void setTitulo(String titulo) {
		// nada a mostrar
	}

	@Override
	public void setTituloAcao(String tituloAcao) {
		// nada a mostrar
	}
}
