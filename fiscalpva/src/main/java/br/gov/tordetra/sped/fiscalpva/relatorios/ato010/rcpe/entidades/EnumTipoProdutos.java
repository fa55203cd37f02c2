/*
 * Maps two-digit product type codes to display descriptions. get finds a constant by its code, and
 * toString returns the description, which is how the record getters build their "code -
 * description" text.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010.rcpe.entidades;

public enum EnumTipoProdutos {
	
	MercadoriaRevenda("00","Mercadoria para Revenda"),
	MateriaPrima("01","Matéria-Prima"),
	Embalagem("02","Embalagem"),
	ProdutoEmProcesso("03","Produto em Processo"),
	ProdutoAcabado("04","Produto Acabado"),
	Subproduto("05", "Subproduto"),
	ProdutoIntermediario("06", "Produto Intermediário"),
	MaterialDeUsoEConsumo("07","Material de Uso e Consumo"),
	AtivoImobilizado("08", "Ativo Imobilizado"),
	Servicos("09", "Serviços"),
	OutrosInsumos("10","Outros insumos"),
	Outros("99","Outros");
	
	private String codigo;
	private String descricao;

	private EnumTipoProdutos(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	/**
	 * Scans every constant in declaration order and compares codes without regard to case. It
	 * returns null when nothing matches, including for a null argument, because
	 * equalsIgnoreCase(null) is false.
	 */
	public static EnumTipoProdutos get(String codigo) {
		for (EnumTipoProdutos perfil : EnumTipoProdutos.values()) {
			if (perfil.getCodigo().equalsIgnoreCase(codigo)) {
				return perfil;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return getDescricao();
	}

}
