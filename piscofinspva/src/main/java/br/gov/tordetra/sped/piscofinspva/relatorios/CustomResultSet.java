/*
 * Maps JDBC rows onto beans for the reports and frees the connection once the rows run out.
 * getListDomainEnt loops over the rows, has putEntry fill a column-name map with a Java value
 * chosen by SQL type, and copies that map onto a new instance of the sample object's class. The
 * wrapper class delegates to the wrapped result set and changes only next.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.BigDecimalConverter;
import org.apache.commons.beanutils.converters.DateConverter;
import org.apache.commons.dbcp.DelegatingResultSet;

public class CustomResultSet extends DelegatingResultSet {

	public CustomResultSet(ResultSet res) throws SQLException {
		// Passes the wrapped set's own statement, so next can reach the connection that ran the
		// query.
		super(res.getStatement(), res);
	}

	@Override
	public boolean next() throws SQLException {
		boolean retorno = super.next();
		// ao final do resultado, fecha a conexão associada
		if (!retorno) {
			// Each call that returns false repeats this close, not just the first.
			new ConnectionDelegator(this.getStatement().getConnection()).close();
		}
		return retorno;
	}

	public static List getListDomainEnt(Object obj, ResultSet resultSet) throws SQLException {
		// registra os tipos de dados que nós vamos usar
		ConvertUtils.register(new BigDecimalConverter(null), java.math.BigDecimal.class);
		// Both converters are registered process-wide before the null check, and their null
		// default turns an unconvertible value into null instead of an exception.
		ConvertUtils.register(new DateConverter(null), java.util.Date.class);
		if (obj == null)
			throw new SQLException("getListDomainEnt: Null parameter");
			
		ResultSetMetaData metaData = resultSet.getMetaData();
		int cols = metaData.getColumnCount();
		
		// With load factor 1 the map takes cols entries without resizing, and a duplicate column
		// name overwrites rather than adds.
		HashMap properties = new HashMap(cols, 1.0f);
		ArrayList list = new ArrayList();
		
		// Only the class of obj is used, so it needs an accessible no-argument constructor for
		// newInstance.
		Class factory = obj.getClass();

		try {
			while (resultSet.next()) {
				for (int i = 1; i <= cols; i++) {
					putEntry(properties, metaData, resultSet, i);
				}

				Object bean = factory.newInstance();

				// Entries are matched to bean properties by name; clearing the map after each row
				// keeps one row's values out of the next bean.
				BeanUtils.copyProperties(bean, properties);
				list.add(bean);
				properties.clear();
			}
		} catch (Exception e) {
			// Any failure, such as a NumberFormatException from new Byte("200") in putEntry,
			// leaves as an SQLException with the original as its cause.
			throw new SQLException(e);
		}
		UtilPersistencia.fecharResultSetEConexao(resultSet);
		return list;
	}

	public static void putEntry(Map properties, ResultSetMetaData metaData, ResultSet resultSet, int i)
			throws SQLException {
		String columnName = metaData.getColumnName(i);
		// getInt, getShort, getFloat and getLong give 0 for SQL NULL, unlike the text-parsed
		// cases, which keep null.
		switch (metaData.getColumnType(i)) {

		case Types.TINYINT:
			// The Byte is parsed from the text value; a NULL column is put as null.
			String tinyValue = resultSet.getString(i);
			properties.put(columnName, tinyValue != null ? new Byte(tinyValue) : null);
			break;

		case Types.INTEGER:
			properties.put(columnName, resultSet.getInt(i));
			break;

		case Types.SMALLINT:
			properties.put(columnName, resultSet.getShort(i));
			break;

		case Types.DECIMAL:
		case Types.DOUBLE:
			String decimal = resultSet.getString(i);
			// DOUBLE also goes through BigDecimal from text, so "12.50" gives 12.50 with scale 2.
			properties.put(columnName, decimal != null ? new BigDecimal(decimal) : null);
			break;

		case Types.FLOAT:
			properties.put(columnName, resultSet.getFloat(i));
			break;

		case Types.REAL:
			// Parsed from text; a NULL column is put as null.
			String realValue = resultSet.getString(i);
			properties.put(columnName, realValue != null ? new Double(realValue) : null);
			break;

		case Types.BIGINT:
			properties.put(columnName, resultSet.getLong(i));
			break;

		case Types.CHAR:
			properties.put(columnName, resultSet.getString(i));
			break;

		case Types.VARCHAR:
			properties.put(columnName, resultSet.getString(i));
			break;

		case Types.LONGVARCHAR:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
		case Types.CLOB:
			properties.put(columnName, resultSet.getString(i));
			break;

		case Types.DATE:
			properties.put(columnName, resultSet.getDate(i));
			break;

		case Types.TIME:
			properties.put(columnName, resultSet.getTime(i));
			break;

		case Types.TIMESTAMP:
			properties.put(columnName, resultSet.getTimestamp(i));
			break;

		// demais tipos vão como texto, com o sufixo "String" no nome da propriedade
		default:
			// For example a NUMERIC or BOOLEAN column named TOTAL is stored under the key
			// TOTALString.
			properties.put(columnName + "String", resultSet.getString(i));
			break;
		}
	}
}
