/*
 * Runs one table-maintenance command over every base table of a database and returns the server's
 * messages as text. It reads the table names from information_schema, quotes each one as
 * `banco`.`tabela`, sends a single statement that names them all, and formats each result row.
 */
package br.gov.tordetra.bdembutido.mysql.ferramentas;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.GeradorSqlDoXml;

/**
 * Manutenção das tabelas de um banco (CHECK, REPAIR, OPTIMIZE TABLE); devolve o relatório em texto,
 * uma linha por mensagem do servidor: "tabela: tipo - mensagem".
 */
public class AnalisadorBancosMySql {

	private AnalisadorBancosMySql() {
	}

	public static String checarIntegridade(String nomeBanco, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		return executar("CHECK TABLE", nomeBanco, fachada);
	}

	public static String repararBanco(String nomeBanco, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		return executar("REPAIR TABLE", nomeBanco, fachada);
	}

	public static String otimizarBanco(String nomeBanco, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		return executar("OPTIMIZE TABLE", nomeBanco, fachada);
	}

	private static String executar(String comando, String nomeBanco, BDEmbutidoFachada fachada) throws ExcecaoBanco {
		// Backticks inside the name are doubled so the identifier stays quoted; for example, a`b
		// becomes `a``b`.
		String banco = "`" + nomeBanco.replace("`", "``") + "`";
		List<String> tabelas = new ArrayList<>();
		ResultSet rs = fachada.executarQuery("SELECT TABLE_NAME FROM information_schema.TABLES WHERE TABLE_SCHEMA = "
				+ GeradorSqlDoXml.literal(nomeBanco) + " AND TABLE_TYPE = 'BASE TABLE' ORDER BY TABLE_NAME", false, true);
		try {
			while (rs.next()) {
				tabelas.add(banco + ".`" + rs.getString(1).replace("`", "``") + "`");
			}
			// An empty database returns a note instead of sending the command with an empty table
			// list, which the server would reject.
			if (tabelas.isEmpty()) {
				return "Nenhuma tabela em " + nomeBanco + ".\n";
			}
			// One statement covers all tables, and the server answers with one row per message, so
			// a table can appear in several lines of the report.
			rs = fachada.executarQuery(comando + " " + String.join(", ", tabelas), false, true);
			StringBuilder relatorio = new StringBuilder();
			while (rs.next()) {
				relatorio.append(rs.getString("Table")).append(": ").append(rs.getString("Msg_type")).append(" - ")
						.append(rs.getString("Msg_text")).append('\n');
			}
			return relatorio.toString();
		} catch (SQLException e) {
			throw new ExcecaoBanco("Falha em " + comando + " no banco " + nomeBanco + ": " + e.getMessage(), e);
		}
	}
}
