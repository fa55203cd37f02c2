package br.gov.tordetra.sped.piscofinspva.validador.util;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Utilidades das validações. */
public final class UtilValidador {

	private UtilValidador() {
	}

	/**
	 * As informações complementares (INF_COMP) dos registros M400 e M800, na ordem dos registros; as
	 * vazias ficam de fora. Um leiaute cujas tabelas desses registros não têm o campo dá a lista vazia.
	 */
	public static List<String> getListaInfCompM400M800(IPersistencia persistencia) {
		List<String> lista = new ArrayList<>();
		try {
			List<String> tabelas = new ArrayList<>();
			// The ORDER BY puts reg_M400 before reg_M800, so the M400 texts come first. A table
			// lacking INF_COMP does not appear here and is never queried.
			try (ResultSet rs = persistencia.executarComandoSql("SELECT TABLE_NAME FROM information_schema.COLUMNS"
					+ " WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME IN ('reg_M400', 'reg_M800') AND COLUMN_NAME = 'INF_COMP'"
					+ " ORDER BY TABLE_NAME")) {
				while (rs != null && rs.next()) {
					tabelas.add(rs.getString(1));
				}
			}
			for (String tabela : tabelas) {
				// Empty and NULL texts are filtered in SQL. Within each table, rows follow ID
				// order.
				try (ResultSet rs = persistencia.executarComandoSql("SELECT INF_COMP FROM " + tabela
						+ " WHERE INF_COMP IS NOT NULL AND INF_COMP <> '' ORDER BY ID")) {
					while (rs != null && rs.next()) {
						lista.add(rs.getString(1));
					}
				}
			}
		} catch (SQLException e) {
			// Both result sets are closed by try-with-resources before an SQLException is
			// rethrown.
			throw new ExcecaoAcessoPersistencia(e);
		}
		return lista;
	}
}
