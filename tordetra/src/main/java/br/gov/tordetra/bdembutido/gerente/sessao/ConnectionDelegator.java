package br.gov.tordetra.bdembutido.gerente.sessao;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.ShardingKey;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Conexão JDBC que repassa toda chamada à conexão envolvida. Os programas a usam para fechar a
 * conexão de um ResultSet: new ConnectionDelegator(rs.getStatement().getConnection()).close().
 */
public class ConnectionDelegator implements Connection {

	private final Connection conexao;

	public ConnectionDelegator(Connection conexao) {
		this.conexao = conexao;
	}

	@Override
	public void abort(Executor arg0) throws SQLException {
		conexao.abort(arg0);
	}

	@Override
	public void beginRequest() throws SQLException {
		conexao.beginRequest();
	}

	@Override
	public void clearWarnings() throws SQLException {
		conexao.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		conexao.close();
	}

	@Override
	public void commit() throws SQLException {
		conexao.commit();
	}

	@Override
	public Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return conexao.createArrayOf(arg0, arg1);
	}

	@Override
	public Blob createBlob() throws SQLException {
		return conexao.createBlob();
	}

	@Override
	public Clob createClob() throws SQLException {
		return conexao.createClob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return conexao.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return conexao.createSQLXML();
	}

	@Override
	public Statement createStatement() throws SQLException {
		return conexao.createStatement();
	}

	@Override
	public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return conexao.createStatement(arg0, arg1, arg2);
	}

	@Override
	public Statement createStatement(int arg0, int arg1) throws SQLException {
		return conexao.createStatement(arg0, arg1);
	}

	@Override
	public Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return conexao.createStruct(arg0, arg1);
	}

	@Override
	public void endRequest() throws SQLException {
		conexao.endRequest();
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return conexao.getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		return conexao.getCatalog();
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return conexao.getClientInfo();
	}

	@Override
	public String getClientInfo(String arg0) throws SQLException {
		return conexao.getClientInfo(arg0);
	}

	@Override
	public int getHoldability() throws SQLException {
		return conexao.getHoldability();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return conexao.getMetaData();
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return conexao.getNetworkTimeout();
	}

	@Override
	public String getSchema() throws SQLException {
		return conexao.getSchema();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return conexao.getTransactionIsolation();
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return conexao.getTypeMap();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return conexao.getWarnings();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return conexao.isClosed();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return conexao.isReadOnly();
	}

	@Override
	public boolean isValid(int arg0) throws SQLException {
		return conexao.isValid(arg0);
	}

	@Override
	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return conexao.isWrapperFor(arg0);
	}

	@Override
	public String nativeSQL(String arg0) throws SQLException {
		return conexao.nativeSQL(arg0);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return conexao.prepareCall(arg0, arg1, arg2, arg3);
	}

	@Override
	public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {
		return conexao.prepareCall(arg0, arg1, arg2);
	}

	@Override
	public CallableStatement prepareCall(String arg0) throws SQLException {
		return conexao.prepareCall(arg0);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return conexao.prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return conexao.prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return conexao.prepareStatement(arg0, arg1, arg2, arg3);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
		return conexao.prepareStatement(arg0, arg1, arg2);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return conexao.prepareStatement(arg0, arg1);
	}

	@Override
	public PreparedStatement prepareStatement(String arg0) throws SQLException {
		return conexao.prepareStatement(arg0);
	}

	@Override
	public void releaseSavepoint(Savepoint arg0) throws SQLException {
		conexao.releaseSavepoint(arg0);
	}

	@Override
	public void rollback() throws SQLException {
		conexao.rollback();
	}

	@Override
	public void rollback(Savepoint arg0) throws SQLException {
		conexao.rollback(arg0);
	}

	@Override
	public void setAutoCommit(boolean arg0) throws SQLException {
		conexao.setAutoCommit(arg0);
	}

	@Override
	public void setCatalog(String arg0) throws SQLException {
		conexao.setCatalog(arg0);
	}

	@Override
	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
		conexao.setClientInfo(arg0, arg1);
	}

	@Override
	public void setClientInfo(Properties arg0) throws SQLClientInfoException {
		conexao.setClientInfo(arg0);
	}

	@Override
	public void setHoldability(int arg0) throws SQLException {
		conexao.setHoldability(arg0);
	}

	@Override
	public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException {
		conexao.setNetworkTimeout(arg0, arg1);
	}

	@Override
	public void setReadOnly(boolean arg0) throws SQLException {
		conexao.setReadOnly(arg0);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return conexao.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String arg0) throws SQLException {
		return conexao.setSavepoint(arg0);
	}

	@Override
	public void setSchema(String arg0) throws SQLException {
		conexao.setSchema(arg0);
	}

	@Override
	public void setShardingKey(ShardingKey arg0, ShardingKey arg1) throws SQLException {
		conexao.setShardingKey(arg0, arg1);
	}

	@Override
	public void setShardingKey(ShardingKey arg0) throws SQLException {
		conexao.setShardingKey(arg0);
	}

	@Override
	public boolean setShardingKeyIfValid(ShardingKey arg0, int arg1) throws SQLException {
		return conexao.setShardingKeyIfValid(arg0, arg1);
	}

	@Override
	public boolean setShardingKeyIfValid(ShardingKey arg0, ShardingKey arg1, int arg2) throws SQLException {
		return conexao.setShardingKeyIfValid(arg0, arg1, arg2);
	}

	@Override
	public void setTransactionIsolation(int arg0) throws SQLException {
		conexao.setTransactionIsolation(arg0);
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException {
		conexao.setTypeMap(arg0);
	}

	@Override
	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return conexao.unwrap(arg0);
	}
}
