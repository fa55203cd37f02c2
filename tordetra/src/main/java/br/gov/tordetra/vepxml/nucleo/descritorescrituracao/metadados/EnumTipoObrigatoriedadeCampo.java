/*
 * Lists whether a field must, may or must not be filled, each constant pairing a one-letter code
 * with a Portuguese description for display.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Obrigatoriedade de preenchimento de um campo. */
public enum EnumTipoObrigatoriedadeCampo {
	OBRIGATORIO("O", "Obrigatório"),
	FACULTATIVO("F", "Facultativo"),
	NAO_DEVE_EXISTIR("N", "Não deve ser preenchido");

	private final String codigo;
	private final String descricao;

	EnumTipoObrigatoriedadeCampo(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
