package br.gov.tordetra.sped.piscofinspva.infra.persistencia.util;

import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Utilidades de acesso direto aos bancos. */
public final class UtilPersistencia {

	private UtilPersistencia() {
	}

	/** Uma fachada nova ligada ao banco master. */
	public static BDEmbutidoFachada getFachadaBancoMaster() {
		return BDEmbutidoFachada.getNovaInstanciaPadrao(PersistenciaPVA.getConfiguracoesConexao(PersistenciaPVA.NOME_BD_MASTER));
	}

	/** Fecha o ResultSet, o seu Statement e a conexão; null não faz nada. */
	public static void fecharResultSetEConexao(ResultSet resultSet) throws SQLException {
		if (resultSet == null) {
			return;
		}
		// The statement and connection are fetched before anything is closed, because JDBC getters
		// on a closed ResultSet throw SQLException.
		Statement statement = resultSet.getStatement();
		Connection conexao = statement == null ? null : statement.getConnection();
		// Closing goes from the innermost object out. An exception from one close propagates, and
		// the closes after it are not attempted.
		resultSet.close();
		if (statement != null) {
			statement.close();
		}
		if (conexao != null) {
			conexao.close();
		}
	}
}
