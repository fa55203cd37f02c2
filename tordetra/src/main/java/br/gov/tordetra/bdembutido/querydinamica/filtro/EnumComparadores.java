package br.gov.tordetra.bdembutido.querydinamica.filtro;

/** Comparadores dos filtros das consultas geradas pelo DAO genérico, com o operador SQL. */
public enum EnumComparadores {

	/**
	 * The operator text goes into the generated SQL as is, so it must stay valid SQL.
	 */
	IGUAL("="),
	LIKE("LIKE"),
	MAIORIGUAL(">="),
	MENORIGUAL("<="),
	/** Valor é uma coleção: "campo IN (...)". */
	IN("IN"),
	/** Sem valor: "campo IS NULL". */
	NULO("IS NULL");

	private final String operadorSql;

	EnumComparadores(String operadorSql) {
		this.operadorSql = operadorSql;
	}

	public String getOperadorSql() {
		return operadorSql;
	}
}
