/*
 * Incidence indicators for 0110 COD_INC_TRIB, each a code and a label; code 3 covers both regimes
 * together.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/** Código indicador da incidência tributária no período (0110 COD_INC_TRIB). */
public enum EnumIncidenciaTributaria {
	REGIME_NAO_CUMULATIVO(1, "Escrituração de operações com incidência exclusivamente no regime não-cumulativo"),
	REGIME_CUMULATIVO(2, "Escrituração de operações com incidência exclusivamente no regime cumulativo"),
	REGIME_NAO_CUMULATIVO_E_CUMULATIVO(3, "Escrituração de operações com incidência nos regimes não-cumulativo e cumulativo");

	/**
	 * The code here is one more than the constant's ordinal, so REGIME_CUMULATIVO has ordinal 1
	 * and code 2.
	 */
	private final Integer codigo;
	private final String descricao;

	private EnumIncidenciaTributaria(Integer codigo, String descricao) {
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
