package br.gov.tordetra.vepxml.persistencia.querydinamica;

/** Sentido da ordenação na seleção de registros. */
public enum EnumOrdenacao {

	ASCENDENTE("ASC"),
	DESCENDENTE("DESC");

	private final String sql;

	EnumOrdenacao(String sql) {
		this.sql = sql;
	}

	/** "ASC" ou "DESC". */
	public String getSql() {
		return sql;
	}
}
