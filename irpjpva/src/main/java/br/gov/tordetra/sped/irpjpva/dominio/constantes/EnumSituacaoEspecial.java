/*
 * Lists the special-situation codes 0 to 9 with their descriptions, and resolves a code to its
 * constant by scanning values() in declaration order.
 */
package br.gov.tordetra.sped.irpjpva.dominio.constantes;

/** Situação especial da escrituração (SIT_ESPECIAL do registro 0000). */
public enum EnumSituacaoEspecial {
	NORMAL(0, "Normal (sem ocorrência de situação especial ou evento)"),
	EXTINCAO(1, "Extinção"),
	FUSAO(2, "Fusão"),
	INCORPORACAO_INCORPORADA(3, "Incorporação / Incorporada"),
	INCORPORACAO_INCORPORADORA(4, "Incorporação / Incorporadora"),
	CISAO_TOTAL(5, "Cisão Total"),
	CISAO_PARCIAL(6, "Cisão Parcial"),
	TRANSFORMACAO(7, "Transformação"),
	DESENQUADRAMENTO_IMUNE_ISENTA(8, "Desenquadramento de Imune/Isenta"),
	INCLUSAO_SIMPLES_NACIONAL(9, "Inclusão no Simples Nacional");

	/**
	 * Each code equals the constant's position in the declaration, from NORMAL at 0 to
	 * INCLUSAO_SIMPLES_NACIONAL at 9.
	 */
	private final int codigo;
	private final String descricao;

	private EnumSituacaoEspecial(int codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	/** A situação de código dado, ou null. */
	public static EnumSituacaoEspecial get(Integer codigo) {
		for (EnumSituacaoEspecial s : values()) {
			// The null check comes first because comparing the int field with an Integer unboxes
			// it, and a null would throw NullPointerException; a null or out-of-range code falls
			// through to null.
			if (codigo != null && s.codigo == codigo) {
				return s;
			}
		}
		return null;
	}
}
