package br.gov.tordetra.comum.progresso;

/** Quem exibe o andamento de um processo longo (janela de progresso, ou nada). */
public interface IMostrarProgresso {

	/** Título da janela. */
	void setTitulo(String titulo);

	/** Texto da ação em curso. */
	void setTituloAcao(String tituloAcao);

	/** Percentual concluído, de 0 a 100. */
	default void setProgresso(int percentual) {
	}

	/** Chamado quando o processo começa. */
	default void iniciarProgresso() {
	}

	/** Chamado quando o processo termina (com ou sem erro). */
	default void finalizarProgresso() {
	}

	/** true quando o usuário cancelou o processo ou fechou a janela. */
	default boolean isCanceladoOuFechado() {
		// By default the process is never cancelled: a display that does not override this cannot
		// stop a ControleProgresso.
		return false;
	}
}
