/*
 * Enumerates the reasons for replacing a book, each with a numeric code and a label.
 */
package br.gov.tordetra.sped.contabilpva.dominio.constantes;

public enum EnumMotivoSubstituicao {
	EXTRAVIO(1, "Extravio"), DETERIORACAO(2, "Deterioração"), DESTRUICAO(3,
			"Destruição");

	private Integer codigo;
	private String descricao;

	private EnumMotivoSubstituicao(Integer codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public Integer getCodigo() {
		return codigo;
	}

	/**
	 * Compares codes with equals, so get(2) gives DETERIORACAO and null or an unknown code gives
	 * null.
	 */
	public static EnumMotivoSubstituicao get(Integer codigo) {
		for (EnumMotivoSubstituicao enumNotivoSubstituicao : EnumMotivoSubstituicao
				.values()) {
			if (enumNotivoSubstituicao.getCodigo().equals(codigo)) {
				return enumNotivoSubstituicao;
			}
		}
		return null;
	}

	/**
	 * Returns the label, so printing a constant shows "Extravio"; name() and valueOf still use the
	 * constant name EXTRAVIO.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}
}
