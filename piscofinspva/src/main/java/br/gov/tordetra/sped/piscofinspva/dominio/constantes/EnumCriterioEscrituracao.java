/*
 * Criteria for bookkeeping in the cumulative regime, each holding its 0110 IND_REG_CUM code and
 * display text.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/** Critério de escrituração e apuração adotado no regime cumulativo (0110 IND_REG_CUM). */
public enum EnumCriterioEscrituracao {
	REGIME_CAIXA_CONSOLIDADA(1, "Regime de Caixa - Escrituração consolidada (Registro F500)"),
	REGIME_COMPETENCIA_CONSOLIDADA(2, "Regime de Competência - Escrituração consolidada (Registro F550)"),
	/**
	 * Codes are 1, 2 and 9, not consecutive, so the code can't be derived from ordinal():
	 * REGIME_COMPETENCIA_DETALHADA has ordinal 2 but code 9.
	 */
	REGIME_COMPETENCIA_DETALHADA(9, "Regime de Competência - Escrituração detalhada, com base nos registros dos Blocos A, C, D e F");

	private final Integer codigo;
	private final String descricao;

	private EnumCriterioEscrituracao(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public Integer getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
