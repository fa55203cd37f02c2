package br.gov.tordetra.sped.contabilpva.dominio.constantes;

/**
 * Naturezas de livro (campo NAT_LIVR) tratadas à parte: o Razão Auxiliar das Subcontas e a sua
 * versão em moeda funcional. As descrições são comparadas por expressão regular, por isso não
 * têm metacaracteres.
 */
public enum EnumNaturezaLivro {

	/**
	 * This description is a prefix of RAS_MF's, so an unanchored match for RAS also matches
	 * RAS_MF.
	 */
	RAS("RAZAO AUXILIAR DAS SUBCONTAS"),
	RAS_MF("RAZAO AUXILIAR DAS SUBCONTAS EM MOEDA FUNCIONAL");

	private final String descricao;

	private EnumNaturezaLivro(String descricao) {
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
