package br.gov.tordetra.vepxml.persistencia.querydinamica;

/** Comparadores dos filtros de seleção de registros, com o operador SQL. */
public enum EnumComparadores {

	IGUAL("="),
	DIFERENTE("<>"),
	MAIOR(">"),
	MENOR("<"),
	MAIORIGUAL(">="),
	MENORIGUAL("<="),
	/**
	 * LIKE is a word operator and needs spaces around it, as toString in
	 * FiltroCampoValorComparador puts.
	 */
	LIKE("LIKE");

	private final String operadorSql;

	EnumComparadores(String operadorSql) {
		this.operadorSql = operadorSql;
	}

	public String getOperadorSql() {
		return operadorSql;
	}
}
