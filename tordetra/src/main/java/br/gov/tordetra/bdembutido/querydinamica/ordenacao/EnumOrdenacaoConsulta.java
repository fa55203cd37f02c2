package br.gov.tordetra.bdembutido.querydinamica.ordenacao;

/** Sentido da ordenação de uma consulta. */
public enum EnumOrdenacaoConsulta {

	/**
	 * The getSql text goes straight into ORDER BY.
	 */
	ASCENDENTE("ASC"),
	DESCENDENTE("DESC");

	private final String sql;

	EnumOrdenacaoConsulta(String sql) {
		this.sql = sql;
	}

	/** "ASC" ou "DESC". */
	public String getSql() {
		return sql;
	}
}
