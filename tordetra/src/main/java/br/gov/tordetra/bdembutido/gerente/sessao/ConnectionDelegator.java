/*
 * Wraps one JDBC connection and forwards each Connection method it declares to it, returning its
 * result and letting its exceptions through unchanged. It keeps no state beyond the wrapped
 * reference. Every behaviour therefore comes from the wrapped object, including what close does,
 * what isClosed reports and which database is current. For a pool connection close returns it to
 * the pool; for the proxy connection behind a disconnected ExecutorSql result close does nothing.
 */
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

	/**
	 * Never checked for null; with a null connection the first call on any method throws
	 * NullPointerException.
	 */
	private final Connection conexao;

	public ConnectionDelegator(Connection conexao) {
		// Keeps the reference given, so calls through the delegator and through the original act
		// on the same connection.
		this.conexao = conexao;
	}

	@Override
	public void abort(Executor executor) throws SQLException {
		// Aborting ends the wrapped connection itself; this wrapper holds nothing to release.
		conexao.abort(executor);
	}

	@Override
	public void beginRequest() throws SQLException {
		// This and endRequest override Connection's default methods so the calls reach the wrapped
		// driver instead of the empty interface defaults.
		conexao.beginRequest();
	}

	@Override
	public void clearWarnings() throws SQLException {
		conexao.clearWarnings();
	}

	@Override
	public void close() throws SQLException {
		// No comparison is made against the session's transaction connection, unlike
		// ExecutorSql.fechar; wrapping that connection and closing it closes it.
		conexao.close();
	}

	@Override
	public void commit() throws SQLException {
		// Commit and rollback act on the wrapped connection's own transaction state; they only
		// take effect when its auto-commit is off.
		conexao.commit();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return conexao.createArrayOf(typeName, elements);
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
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return conexao.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return conexao.createStatement(resultSetType, resultSetConcurrency);
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return conexao.createStruct(typeName, attributes);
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
		// ExecutorSql.getConexao compares this value, ignoring case, with the current database on
		// each borrow.
		return conexao.getCatalog();
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return conexao.getClientInfo();
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return conexao.getClientInfo(name);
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
		// Reports the wrapped connection's state; for the proxy connection of a disconnected
		// ExecutorSql result it is always true.
		return conexao.isClosed();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return conexao.isReadOnly();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		return conexao.isValid(timeout);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// Answers for the wrapped connection, not for this wrapper, so asking about
		// ConnectionDelegator itself depends on what the wrapped object says.
		return conexao.isWrapperFor(iface);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		return conexao.nativeSQL(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return conexao.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return conexao.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		return conexao.prepareCall(sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return conexao.prepareStatement(sql, columnIndexes);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return conexao.prepareStatement(sql, columnNames);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return conexao.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return conexao.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		// Generated keys come from the wrapped driver, as in ExecutorSql.executarInsercao.
		return conexao.prepareStatement(sql, autoGeneratedKeys);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return conexao.prepareStatement(sql);
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		conexao.releaseSavepoint(savepoint);
	}

	@Override
	public void rollback() throws SQLException {
		conexao.rollback();
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		conexao.rollback(savepoint);
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		conexao.setAutoCommit(autoCommit);
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		// A catalog changed here on a pool connection stays until ExecutorSql.getConexao switches
		// it back, which happens only when the current database name is not empty.
		conexao.setCatalog(catalog);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// Client info setters forward SQLClientInfoException as declared; there is no conversion
		// to SQLException.
		conexao.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		conexao.setClientInfo(properties);
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		conexao.setHoldability(holdability);
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		conexao.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		conexao.setReadOnly(readOnly);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return conexao.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return conexao.setSavepoint(name);
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		conexao.setSchema(schema);
	}

	@Override
	public void setShardingKey(ShardingKey shardingKey, ShardingKey superShardingKey) throws SQLException {
		// The sharding-key overrides forward to the driver; without them the interface defaults
		// would throw SQLFeatureNotSupportedException.
		conexao.setShardingKey(shardingKey, superShardingKey);
	}

	@Override
	public void setShardingKey(ShardingKey shardingKey) throws SQLException {
		conexao.setShardingKey(shardingKey);
	}

	@Override
	public boolean setShardingKeyIfValid(ShardingKey shardingKey, int timeout) throws SQLException {
		return conexao.setShardingKeyIfValid(shardingKey, timeout);
	}

	@Override
	public boolean setShardingKeyIfValid(ShardingKey shardingKey, ShardingKey superShardingKey, int timeout) throws SQLException {
		return conexao.setShardingKeyIfValid(shardingKey, superShardingKey, timeout);
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		conexao.setTransactionIsolation(level);
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		conexao.setTypeMap(map);
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Returns whatever the wrapped connection unwraps to, such as the pool's or driver's
		// object.
		return conexao.unwrap(iface);
	}
}
