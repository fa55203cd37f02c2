/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; ReceitanetEmbutido sends over HTTP to the receiving server at the configured address (the local stand-in substitutos.receitanet.ServidorReceitanet). */
package serpro.receitanet;

/** O ambiente de destino das transmissões: produção do SPED ou testes. */
public final class Ambiente {

	private final String nome;

	private final boolean producao;

	private Ambiente(String nome, boolean producao) {
		this.nome = nome;
		this.producao = producao;
	}

	public static Ambiente criarProducaoSped() {
		return new Ambiente("PRODUCAO_SPED", true);
	}

	public static Ambiente criarTestes() {
		return new Ambiente("TESTES", false);
	}

	public String getNome() {
		return nome;
	}

	public boolean isProducao() {
		return producao;
	}

	@Override
	public String toString() {
		return nome;
	}
}
