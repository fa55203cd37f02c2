package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Períodos de apuração (PER_APUR) e a descrição mostrada nas abas e relatórios. */
public enum EnumDescPeriodo {
	/**
	 * Each descricao starts with its codigo, so both lookups map one to one.
	 */
	A00("A00", "A00 - Anual"),
	A01("A01", "A01 - Janeiro"),
	A02("A02", "A02 - Fevereiro"),
	A03("A03", "A03 - Março"),
	A04("A04", "A04 - Abril"),
	A05("A05", "A05 - Maio"),
	A06("A06", "A06 - Junho"),
	A07("A07", "A07 - Julho"),
	A08("A08", "A08 - Agosto"),
	A09("A09", "A09 - Setembro"),
	A10("A10", "A10 - Outubro"),
	A11("A11", "A11 - Novembro"),
	A12("A12", "A12 - Dezembro"),
	T01("T01", "T01 - 1º Trimestre"),
	T02("T02", "T02 - 2º Trimestre"),
	T03("T03", "T03 - 3º Trimestre"),
	T04("T04", "T04 - 4º Trimestre");

	private final String codigo;
	private final String descricao;

	private EnumDescPeriodo(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	/** A descrição do período; um código desconhecido volta como veio. */
	public static String getDescricaoPeloCodigo(String codigo) {
		// A linear scan; a null codigo matches nothing and comes back as null.
		for (EnumDescPeriodo p : values()) {
			if (p.codigo.equals(codigo)) {
				return p.descricao;
			}
		}
		return codigo;
	}

	/** O código do período de descrição dada; uma descrição desconhecida volta como veio. */
	public static String getCodigoPelaDescricao(String descricao) {
		// A mismatch returns the input unchanged, so callers cannot tell a miss from a code.
		for (EnumDescPeriodo p : values()) {
			if (p.descricao.equals(descricao)) {
				return p.codigo;
			}
		}
		return descricao;
	}
}
