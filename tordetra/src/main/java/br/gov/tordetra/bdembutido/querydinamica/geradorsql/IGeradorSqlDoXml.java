package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;

/**
 * Monta o SQL de uma consulta nomeada do XML de consultas (formato descrito em
 * {@link br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.GeradorSqlDoXml}).
 */
public interface IGeradorSqlDoXml {

	/** O SQL da consulta com os parâmetros substituídos: os valores entram como literais SQL. */
	String getSqlDoXml(String idQuery, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco;

	/** O SQL da consulta com "?" no lugar de cada :PARAMETRO e os valores na ordem, para o JDBC. */
	SqlComValores getSqlComValores(String idQuery, ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco;

	/** SQL com marcadores "?" e os valores que os preenchem, em ordem. */
	final class SqlComValores {

		private final String sql;

		/**
		 * One entry per "?" in sql, in the same order; an entry may be null, which stands for SQL
		 * NULL.
		 */
		private final List<String> valores;

		/**
		 * The list is kept, not copied: getSqlComValores fills it while building sql, and
		 * getValores shows those entries.
		 */
		public SqlComValores(String sql, List<String> valores) {
			this.sql = sql;
			this.valores = valores;
		}

		public String getSql() {
			return sql;
		}

		public List<String> getValores() {
			return valores;
		}
	}
}
