package br.gov.tordetra.bdembutido.querydinamica;

import java.sql.Types;

/** Tipo SQL da coluna de um campo persistente (@Campo). */
public enum EnumTiposDeCampo {

	/**
	 * Each constant carries its own java.sql.Types code, so reordering or adding constants does
	 * not change the codes.
	 */
	VARCHAR(Types.VARCHAR),
	INTEGER(Types.INTEGER),
	CHAR(Types.CHAR),
	DATE(Types.DATE),
	BIGINT(Types.BIGINT),
	BOOLEAN(Types.BOOLEAN),
	SMALLINT(Types.SMALLINT);

	private final int tipoSql;

	EnumTiposDeCampo(int tipoSql) {
		this.tipoSql = tipoSql;
	}

	/** O código java.sql.Types correspondente. */
	public int getTipoSql() {
		return tipoSql;
	}
}
