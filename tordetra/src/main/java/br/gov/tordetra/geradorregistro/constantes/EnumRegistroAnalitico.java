package br.gov.tordetra.geradorregistro.constantes;

/** Registros analíticos (resumo por CST, CFOP e alíquota) gerados a partir dos itens. */
public enum EnumRegistroAnalitico {
	/**
	 * Each constant is the analytic record of exactly one constant of EnumRegistroItem.
	 */
	C190("C190"),
	C390("C390"),
	C590("C590"),
	C690("C690"),
	D590("D590");

	private final String descricao;

	private EnumRegistroAnalitico(String descricao) {
		this.descricao = descricao;
	}

	/** O código do registro. */
	public String getDescricao() {
		return descricao;
	}
}
