/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; ReceitanetEmbutido sends over HTTP to the receiving server at the configured address (the local stand-in substitutos.receitanet.ServidorReceitanet). */
package serpro.receitanet;

/** Onde fica, no arquivo, um bloco de assinatura: posições de início e fim em bytes. */
public final class LocalizacaoAssinatura {

	private final long inicio;

	private final long fim;

	public LocalizacaoAssinatura(long inicio, long fim) {
		this.inicio = inicio;
		this.fim = fim;
	}

	public long getInicio() {
		return inicio;
	}

	public long getFim() {
		return fim;
	}
}
