package br.gov.tordetra.bdembutido.executorsql;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

/**
 * Executor de SQL do banco embutido, injetado nos DAOs (DaoGenericoAbstrato). Um ResultSet
 * devolvido "conectado" prende a sua conexão até o chamador fechá-la
 * (rs.getStatement().getConnection().close(), ou fechar(rs)).
 */
public interface IExecutorSql {

	/**
	 * Executa o SQL (um ou mais comandos separados por ";"), com os valores dos marcadores "?".
	 * alteracao: não devolve ResultSet e usa a conexão da transação aberta, se houver. Devolve o
	 * ResultSet do último comando, se houver (desconectado: uma cópia em memória, já sem conexão),
	 * senão null.
	 */
	ResultSet executar(String sql, List<?> valores, boolean alteracao, boolean desconectado) throws ExcecaoBanco;

	/** Executa um INSERT (na transação aberta, se houver); devolve a chave gerada, ou null. */
	Long executarInsercao(String sql, List<?> valores) throws ExcecaoBanco;

	/** Executa a consulta nomeada do XML de consultas (ver executar). */
	ResultSet executarQueryDoXml(String idQuery, ProvedorDeParametrosDoXml provedor, boolean alteracao,
			boolean desconectado) throws ExcecaoBanco;

	/** Executa o script (UTF-8) comando a comando, numa conexão própria, com {0}, {1}... substituídos. */
	void executarScript(InputStream script, String delimitador, String... parametros) throws ExcecaoBanco;

	/** Fecha o ResultSet, o seu Statement e a sua conexão (salvo a da transação); ignora falhas. */
	void fechar(ResultSet resultSet);

	/** Uma conexão do pool, no banco corrente; o chamador a fecha. */
	Connection getConexao() throws ExcecaoBanco;

	/**
	 * In ExecutorSql, the generator that executarQueryDoXml uses to turn a query id and parameters
	 * into SQL and values.
	 */
	IGeradorSqlDoXml getGeradorSqlDoXml();

	/**
	 * In ExecutorSql, the session whose open transaction connection is used by modifying executar
	 * calls and executarInsercao. fechar never closes that connection.
	 */
	ISessao getSessao();

	/**
	 * The configuration the executor was built with; ExecutorSql also reads the fetch size from
	 * it.
	 */
	ConfiguracoesConexao getConfiguracoesConexao();
}
