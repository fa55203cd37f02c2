/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; ReceitanetEmbutido sends over HTTP to the receiving server at the configured address (the local stand-in substitutos.receitanet.ServidorReceitanet). */
package serpro.receitanet;

/** Cria clientes de transmissão. */
public final class FabricaReceitanet {

	private FabricaReceitanet() {
	}

	/** Um cliente embutido para o ambiente dado. */
	public static ReceitanetEmbutido criarEmbutido(Ambiente ambiente) {
		return new ReceitanetEmbutido(ambiente);
	}
}
