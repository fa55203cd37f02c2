/*
 * Fixed list of the two methods for appropriating common credits, each pairing the numeric code
 * written in 0110 IND_APRO_CRED (1 or 2) with the text shown to the user.
 */
package br.gov.tordetra.sped.piscofinspva.dominio.constantes;

/** Método de apropriação de créditos comuns (0110 IND_APRO_CRED). */
public enum EnumApropriacaoCreditos {
	APROPRIACAO_DIRETA(1, "Método de Apropriação Direta"),
	RATEIO_PROPORCIONAL(2, "Método de Rateio Proporcional (Receita Bruta)");

	private final Integer codigo;
	private final String descricao;

	private EnumApropriacaoCreditos(Integer codigo, String descricao) {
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
