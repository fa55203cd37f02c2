package br.gov.tordetra.comum.progresso;

/** Ação progressiva que informa também o texto da etapa em curso. */
public abstract class AcaoProgressivaComTitulo<T, R> extends AcaoProgressiva<T, R> {

	/** Texto da etapa em curso, exibido como título da ação. */
	public abstract String getTitulo();

	/** true se a ação terminou sem erros registrados. */
	public boolean recuperacaoOk() {
		// Looks only at registered errors, not at whether the action was cancelled.
		return !isOcorreuExcecao();
	}
}
