package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Obrigatoriedade de um registro na escrituração. */
public enum EnumTipoObrigatoriedadeRegistro {
	/**
	 * FACULTATIVO is the default of a new MetadadosRegistro. Codes are one letter, except FC.
	 */
	OBRIGATORIO("O", "Obrigatório"),
	FACULTATIVO("F", "Facultativo"),
	NAO_DEVE_EXISTIR("N", "Não deve existir"),
	/** Facultativo, com a obrigatoriedade decidida por uma classe (IObrigatoriedade). */
	FACULTATIVO_COM_CLASSE("FC", "Facultativo, decidido por classe");

	private final String codigo;
	private final String descricao;

	EnumTipoObrigatoriedadeRegistro(String codigo, String descricao) {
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
