/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; the send itself is left to do (it will talk to the local stand-in server). */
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
