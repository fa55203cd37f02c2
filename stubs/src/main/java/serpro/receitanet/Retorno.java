/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; ReceitanetEmbutido sends over HTTP to the receiving server at the configured address (the local stand-in substitutos.receitanet.ServidorReceitanet). */
package serpro.receitanet;

/** A resposta de uma transmissão. */
public final class Retorno {

	private final String mensagem;

	private final boolean sucessoSemMulta;

	private final boolean sucessoComMulta;

	public Retorno(String mensagem, boolean sucessoSemMulta, boolean sucessoComMulta) {
		this.mensagem = mensagem;
		this.sucessoSemMulta = sucessoSemMulta;
		this.sucessoComMulta = sucessoComMulta;
	}

	/** O texto devolvido pelo servidor (recibo, erros ou avisos). */
	public String getMensagem() {
		return mensagem;
	}

	public boolean isSucessoSemMulta() {
		return sucessoSemMulta;
	}

	public boolean isSucessoComMulta() {
		return sucessoComMulta;
	}
}
