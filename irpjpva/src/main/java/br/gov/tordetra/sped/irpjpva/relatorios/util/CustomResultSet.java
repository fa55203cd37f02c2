/*
 * Turns JDBC query results into lists of beans, and wraps a result set so that close is called on
 * its connection once the rows run out. getListDomainEnt passes each row through putEntry into a
 * map keyed by column name. It then copies that map onto a fresh instance of the target's class.
 * putEntry chooses the Java type of each value from the column's JDBC type.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.util;

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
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
	
	/**
	 * Delegates to the given result set and reports that result set's statement as the owning
	 * statement.
	 */
	public CustomResultSet(ResultSet res) throws SQLException {
		super(res.getStatement(),res);		
	}
	
	@Override
	public boolean next() throws SQLException {
		boolean retorno = super.next();
		// When next returns false, the statement's connection is wrapped in ConnectionDelegator
		// and close is called on that wrapper.
		if(!retorno){
			new ConnectionDelegator(super.getStatement().getConnection()).close();
		}
		return retorno;
	}

	public static List getListDomainEnt(Object target, ResultSet _res) throws SQLException {
		// Registers converters with a null default in the shared ConvertUtils registry, so a null
		// or unconvertible value for a BigDecimal or Date property becomes null instead of raising
		// an error.
		ConvertUtils.register(new BigDecimalConverter(null), BigDecimal.class);
		ConvertUtils.register(new DateConverter(null), Date.class);
		if (target == null) {
			throw new SQLException("getListDomainEnt: Null parameter");
		}
		ResultSetMetaData metaData = _res.getMetaData();
		int cols = metaData.getColumnCount();
		Map properties = new HashMap(cols, 1);
		List list = new ArrayList(1000);
		// The target serves only for its class: each row gets a new instance made by its
		// no-argument constructor.
		Class factory = target.getClass();
		Object bean = null;
		try {
			while (_res.next()) {
                for (int i = 1; i <= cols; i++) {
					putEntry(properties, metaData, _res, i);
				}
				bean = factory.newInstance();
				// Copies each map entry onto the bean property of the same name; the map is then
				// cleared for the next row.
				BeanUtils.copyProperties(bean,properties);
				list.add(bean);
				properties.clear();
			}
		} catch (Throwable t) {
			// Any failure, including one from reflection, is printed and rethrown as an
			// SQLException carrying only its message.
			t.printStackTrace();			
			throw new SQLException(t.getMessage());
		}
		// Once all rows are read, the statement's connection is closed before the result set.
		_res.getStatement().getConnection().close();
		_res.close();
		_res = null;
		return list;
	}

	public static void putEntry(Map properties, ResultSetMetaData metaData, ResultSet resultSet, int i) throws SQLException {
		String columnName = metaData.getColumnName(i);
		switch (metaData.getColumnType(i)) {

		case java.sql.Types.BIGINT:
			// getLong, getInt, getShort and getFloat return 0 for SQL NULL, so these column types
			// never put null.
			properties.put(columnName, new Long(resultSet.getLong(i)));
			break;
		case java.sql.Types.INTEGER:
			properties.put(columnName, new Integer(resultSet.getInt(i)));
			break;
		case java.sql.Types.SMALLINT:
			properties.put(columnName, new Short(resultSet.getShort(i)));
			break;
		case java.sql.Types.TINYINT:
			// TINYINT and REAL are parsed from the string value; a SQL NULL is put as null.
			String tinyValue = resultSet.getString(i);
			properties.put(columnName, tinyValue != null ? new Byte(tinyValue) : null);
			break;
		case java.sql.Types.REAL:
			String realValue = resultSet.getString(i);
			properties.put(columnName, realValue != null ? new Double(realValue) : null);
			break;
		case java.sql.Types.FLOAT:
			properties.put(columnName, new Float(resultSet.getFloat(i)));
			break;
		case java.sql.Types.DATE:
			properties.put(columnName, resultSet.getDate(i));
			break;
		case java.sql.Types.TIMESTAMP:
			properties.put(columnName, resultSet.getTimestamp(i));
			break;
		case java.sql.Types.TIME:
			properties.put(columnName, resultSet.getTime(i));
			break;
		case java.sql.Types.CHAR:
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.LONGVARBINARY:
		case java.sql.Types.VARBINARY:
			properties.put(columnName, resultSet.getString(i));
			break;
		case java.sql.Types.DECIMAL:
		case java.sql.Types.DOUBLE:
			String value = resultSet.getString(i);
			// Decimals are parsed from their text, keeping the scale: "12.50" becomes BigDecimal
			// 12.50, and SQL NULL stays null.
			properties.put(columnName, value!=null?new BigDecimal(value):null);				
			break;
		case java.sql.Types.BLOB:
			properties.put(columnName, resultSet.getString(i));
			break;
		case 2005:
			properties.put(columnName, resultSet.getString(i));
			break;
		default:
			// Unlisted types are read as text under the column name plus "String", e.g. column
			// VALOR becomes key VALORString.
			properties.put(columnName + "String", resultSet.getString(i));
			break;
		}
	}
	
	/**
	 * Holder pairing a column's index and name with a value; as an inner class, each instance
	 * needs an enclosing CustomResultSet.
	 */
	class ValueRows{
		private int columnIndex;
		private String columnName;
		private Object value;
		
		public int getColumnIndex() {
			return columnIndex;
		}
		public void setColumnIndex(int columnIndex) {
			this.columnIndex = columnIndex;
		}
		public String getColumnName() {
			return columnName;
		}
		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}
		public Object getValue() {
			return value;
		}
		public void setValue(Object value) {
			this.value = value;
		}		
		
	}	
}
