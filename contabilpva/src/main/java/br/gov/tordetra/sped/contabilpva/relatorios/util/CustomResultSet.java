/*
 * Maps JDBC rows onto beans. getListDomainEnt reads each row into a map keyed by column name, with
 * putEntry choosing a Java type from the column's SQL type, and then copies that map into a fresh
 * instance of the target's class through BeanUtils. The connection and result set are closed when
 * the read ends, on success or failure, so the ResultSet passed in cannot be reused afterwards.
 * The class itself also wraps a ResultSet as a DBCP delegating result set.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.util;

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

/**
 * Classe para retorno do ResultSet de um objeto de entrada
 */
public class CustomResultSet extends DelegatingResultSet {


	/**
	 * Constructor for CustomResultSet.
	 * @param res ResultSet
	 * @throws SQLException
	 */
    public CustomResultSet(ResultSet res) throws SQLException {
        // Passes the wrapped set's own statement, so getStatement on the wrapper returns it.
        super(res.getStatement(),res);
    }

    /**
     * Retorna o resultado com uma lista setada da classe
     * @param target Objeto cuja classe será retornada na lista
     * @param res ResultSet
     * @return List
     * @throws SQLException
     */
    public static List getListDomainEnt(Object target, ResultSet res) throws SQLException {
        // Registering converters with a null default makes BeanUtils set null, instead of failing,
        // when a BigDecimal or Date property gets a null or unconvertible value. The registration
        // applies globally to ConvertUtils.
        ConvertUtils.register(new BigDecimalConverter(null), BigDecimal.class);
        ConvertUtils.register(new DateConverter(null), Date.class);
        
        // target is used only for its class, which needs a public no-argument constructor for
        // newInstance.
        if (target==null) throw new SQLException("getListDomainEnt: Null parameter");
        ResultSetMetaData metaData=res.getMetaData();
        int cols=metaData.getColumnCount();
        HashMap<String, Object> properties = new HashMap<String, Object>(cols,1);
        
        ArrayList<Object> list = new ArrayList<Object>(100);
        Class factory=target.getClass();
        
        try {
            while (res.next()) {
            	for (int i=1; i<=cols;i++) {
            		putEntry(properties,metaData,res,i);
            	}
                Object bean = factory.newInstance();
                // Only map keys that match a writable bean property are copied, and other columns
                // are skipped.
                BeanUtils.copyProperties(bean, properties);
                list.add(bean);

                // Cleared so that a column from one row cannot leak into the next.
                properties.clear();
            }
            fecharRs(res);
            return list;
        } catch (Exception e) {
        	fecharRs(res);
            throw new SQLException(e);
        }
    }
    
    private static void fecharRs(ResultSet rs) throws SQLException {
    	// Nothing is closed unless the set, its statement and its connection are all non-null.
    	if (rs != null && rs.getStatement() != null && rs.getStatement().getConnection() != null) {
    		 rs.getStatement().getConnection().close();
             rs.close();
		}
    }

	public static void putEntry(
            Map properties,
            ResultSetMetaData metaData, 
            ResultSet resultSet, 
            int i) throws SQLException {

        String columnName;
        columnName = metaData.getColumnName(i);

		// A SQL NULL is stored as a null entry under the plain column name, whatever the column
		// type.
		if (resultSet.getObject(i)==null) {
		    properties.put(columnName, null);
		} else { switch (metaData.getColumnType(i)) {

		case Types.BIGINT : 
			properties.put(columnName, resultSet.getLong(i));
			break;
		case Types.BLOB : 
			properties.put(columnName, resultSet.getString(i));
			break;
		case Types.CHAR : 
			properties.put(columnName, resultSet.getString(i));
			break;
		case Types.CLOB : 
			properties.put(columnName, resultSet.getString(i));
			break;
		case Types.DATE : 
			properties.put(columnName, resultSet.getDate(i));
			break;
		case Types.DECIMAL : 
			// DECIMAL and DOUBLE are read as text and turned into BigDecimal, which keeps the
			// digits the driver prints rather than a binary double.
			String value = resultSet.getString(i);
			properties.put(columnName, (value!=null) ? new BigDecimal(value) :null);
			break;
		case Types.DOUBLE : 
			value = resultSet.getString(i);
			properties.put(columnName, (value!=null) ? new BigDecimal(value) :null);
			break;
		case Types.FLOAT : 
			properties.put(columnName, resultSet.getFloat(i));
			break;
		case Types.INTEGER : 
			properties.put(columnName, resultSet.getInt(i));
			break;
		case Types.LONGVARBINARY : 
			properties.put(columnName, resultSet.getString(i));
			break;
		case Types.LONGVARCHAR : 
			properties.put(columnName, resultSet.getString(i));
			break;
		case Types.REAL : 
			value = resultSet.getString(i);
			// REAL becomes a Double and TINYINT a Byte, both parsed from text.
			properties.put(columnName, (value!=null) ? new Double(value) :null);
			break;
		case Types.SMALLINT : 
			properties.put(columnName, resultSet.getShort(i));
			break;
		case Types.TIME : 
			properties.put(columnName, resultSet.getTime(i));
			break;
		case Types.TIMESTAMP : 
			properties.put(columnName, resultSet.getTimestamp(i));
			break;
		case Types.TINYINT : 
			value = resultSet.getString(i);
			properties.put(columnName, (value!=null) ? new Byte(value) :null);
			break;
		case Types.VARBINARY : 
			properties.put(columnName, resultSet.getString(i));
			break;
		case Types.VARCHAR : 
			properties.put(columnName, resultSet.getString(i));
			break;
		default :
			// Unlisted types such as NUMERIC or BOOLEAN get a suffixed key. A NUMERIC column VALOR
			// is stored as "VALORString", so the bean needs a property of that name to receive it.
			properties.put(columnName + "String", resultSet.getString(i));
		}
		}

    }
  
    

}
