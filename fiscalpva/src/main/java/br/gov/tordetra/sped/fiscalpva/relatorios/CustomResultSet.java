/*
 * Turns JDBC query rows into JavaBeans for reports. getListDomainEnt reads the result set row by
 * row and has putEntry put each column's value into a map under the column name. It then copies
 * that map onto a new instance of the target's class with BeanUtils, and closes the statement's
 * connection after the last row. fecharConexao closes that connection on its own.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios;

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

import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;

public class CustomResultSet extends DelegatingResultSet {

    public CustomResultSet(ResultSet res) throws SQLException {
        super(res.getStatement(), res);
    }

    public static List getListDomainEnt(Object target, ResultSet _res) throws SQLException {

        // These registrations are global to BeanUtils. With null as the default, a null or
        // unconvertible BigDecimal or Date value becomes null on the bean instead of raising a
        // conversion error.
        ConvertUtils.register(new BigDecimalConverter(null), BigDecimal.class);
        ConvertUtils.register(new DateConverter(null), Date.class);

        // target only supplies the bean class, which needs an accessible no-argument constructor
        // because each row is built with newInstance.
        if (target == null) {
            throw new SQLException("getListDomainEnt: Null parameter");
        }


        ResultSetMetaData metaData = _res.getMetaData();

        // Get the number of columns in the resultset
        int cols = metaData.getColumnCount();

        // Create a HashMap to store the result set row and a ArrayList to store each rows.
        HashMap properties = new HashMap(cols, (float) 1.0);
        // 1000 is only the starting capacity, so larger results still fit, and an empty result set
        // gives an empty list.
        ArrayList list = new ArrayList(1000);

        Class factory = target.getClass();
        while (_res.next()) {
            // Get the value of each column and populate the HashMap.
            // The HashMap will contain ColumnName, ColumnValue pairs.

            for (int i = 1; i <= cols; i++) {
                putEntry(properties, metaData, _res, i);
            }
            try {

                Object bean = factory.newInstance();

                // Each map key fills the bean property of the same name.
                BeanUtils.copyProperties(bean, properties);
                list.add(bean);
            } catch (Throwable t) {
                t.printStackTrace();
                // Any failure in building or filling a bean reaches the caller as an SQLException
                // carrying only the message.
                throw new SQLException(t.getMessage());
            }
            properties.clear();
        }
        // Every row has been read by now, so the caller works only with the returned beans and
        // never with _res.
        _res.getStatement().getConnection().close();
        return list;
    }

    /**
     * Closes the connection behind the statement of _res, when there is one; an error on closing
     * is only printed, so it does not hide the report's own error.
     */
    public static void fecharConexao(ResultSet _res) {
        try {
            if (_res != null && _res.getStatement() != null)
                new ConnectionDelegator(_res.getStatement().getConnection()).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads column i with the getter that fits its SQL type. BIGINT, SMALLINT, INTEGER and FLOAT
     * use primitive getters, so SQL NULL arrives as 0. TINYINT, REAL, DOUBLE and DECIMAL are read
     * as text first, so NULL stays null.
     */
    public static void putEntry(Map properties, ResultSetMetaData metaData, ResultSet resultSet, int i) throws SQLException {
        String columnName = metaData.getColumnName(i);
        switch (metaData.getColumnType(i)) {
            case Types.BLOB:
            case Types.CHAR:
            case Types.CLOB:

            case Types.LONGVARBINARY:
            case Types.LONGVARCHAR:

            case Types.VARBINARY:
            case Types.VARCHAR:
                // Binary and LOB columns are read as strings too, so their text is whatever the
                // driver's getString gives.
                properties.put(columnName, resultSet.getString(i));
                break;

            case Types.TIMESTAMP:
                properties.put(columnName, resultSet.getTimestamp(i));
                break;

            case Types.DATE:
                properties.put(columnName, resultSet.getDate(i));
                break;

            case Types.TIME:
                properties.put(columnName, resultSet.getTime(i));
                break;

            case Types.BIGINT:
                properties.put(columnName, new Long(resultSet.getLong(i)));
                break;
            case Types.TINYINT:
                // A NULL TINYINT is put as null, as is a NULL REAL.
                String tinyValue = resultSet.getString(i);
                properties.put(columnName, tinyValue != null ? new Byte(tinyValue) : null);
                break;
            case Types.SMALLINT:
                properties.put(columnName, new Short(resultSet.getShort(i)));
                break;
            case Types.INTEGER:
                properties.put(columnName, new Integer(resultSet.getInt(i)));
                break;

            case Types.FLOAT:
                properties.put(columnName, new Float(resultSet.getFloat(i)));
                break;
            case Types.REAL:
                String realValue = resultSet.getString(i);
                properties.put(columnName, realValue != null ? new Double(realValue) : null);
                break;
            case Types.DOUBLE:
            case Types.DECIMAL:
                // Going through the text keeps the exact digits: "0.10" becomes BigDecimal 0.10
                // with scale 2, not a binary double.
                String value = resultSet.getString(i);
                properties.put(columnName, value != null ? new BigDecimal(value) : null);
                break;
            default:
                // Any other type, such as NUMERIC, goes in as text under the column name plus
                // "String". A column VALOR becomes key VALORString, so the bean needs a property
                // of that name.
                properties.put(columnName + "String", resultSet.getString(i));
                break;
        }
    }

    /**
     * Holds one column's index, name and value; each instance belongs to an enclosing
     * CustomResultSet.
     */
    class ValueRows {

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
