package br.gov.tordetra.sped.piscofinspva.validador.regras.global;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Tabelas auxiliares dos itens de PIS/COFINS usadas pela apuração e pelos relatórios do bloco M: a
 * tabela ITENS, com uma linha por item dos blocos A, C, D, F e I (ID e REG do registro de origem,
 * CST e alíquotas do PIS/Pasep e da Cofins, natureza da base do crédito). Os registros só do
 * PIS/Pasep deixam as colunas da Cofins vazias, e vice-versa.
 */
public final class CriacaoTabelaItensPisCofins {

	/**
	 * Registro e as suas colunas: CST e alíquotas (percentual e por quantidade) do PIS/Pasep e da
	 * Cofins e natureza da base do crédito; null quando o registro não tem a coluna.
	 */
	private static final String[][] ITENS = {
			{ "A170", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "C170", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "C175", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "C181", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", null, null, null, null },
			{ "C185", null, null, null, "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "C191", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", null, null, null, null },
			{ "C195", null, null, null, "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "C381", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", null, null, null, null },
			{ "C385", null, null, null, "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "C396", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "C481", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", null, null, null, null },
			{ "C485", null, null, null, "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "C491", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", null, null, null, null },
			{ "C495", null, null, null, "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "C501", "CST_PIS", "ALIQ_PIS", null, null, null, null, "NAT_BC_CRED" },
			{ "C505", null, null, null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "C601", "CST_PIS", "ALIQ_PIS", null, null, null, null, null },
			{ "C605", null, null, null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "C870", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "C880", "CST_PIS", null, "ALIQ_PIS_QUANT", "CST_COFINS", null, "ALIQ_COFINS_QUANT", null },
			{ "D101", "CST_PIS", "ALIQ_PIS", null, null, null, null, "NAT_BC_CRED" },
			{ "D105", null, null, null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "D201", "CST_PIS", "ALIQ_PIS", null, null, null, null, null },
			{ "D205", null, null, null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "D300", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "D350", "CST_PIS", "ALIQ_PIS", "ALIQ_PIS_QUANT", "CST_COFINS", "ALIQ_COFINS", "ALIQ_COFINS_QUANT", null },
			{ "D501", "CST_PIS", "ALIQ_PIS", null, null, null, null, "NAT_BC_CRED" },
			{ "D505", null, null, null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "D601", "CST_PIS", "ALIQ_PIS", null, null, null, null, null },
			{ "D605", null, null, null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "F100", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "F120", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "F130", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "F150", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, "NAT_BC_CRED" },
			{ "F200", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "F500", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "F510", "CST_PIS", null, "ALIQ_PIS_QUANT", "CST_COFINS", null, "ALIQ_COFINS_QUANT", null },
			{ "F550", "CST_PIS", "ALIQ_PIS", null, "CST_COFINS", "ALIQ_COFINS", null, null },
			{ "F560", "CST_PIS", null, "ALIQ_PIS_QUANT", "CST_COFINS", null, "ALIQ_COFINS_QUANT", null },
			{ "I100", "CST", "ALIQ_PIS", null, "CST", "ALIQ_COFINS", null, null } };

	private CriacaoTabelaItensPisCofins() {
	}

	/** Cria (de novo) a tabela ITENS com os itens dos registros que o banco da escrituração tem. */
	public static void criarTabelasItens(IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		Set<String> tabelas = tabelasDeRegistro(persistencia);
		StringJoiner itens = new StringJoiner(" UNION ALL ");
		// ITENS is walked in order, so the UNION ALL lists the records in array order. A record
		// whose reg_ table is missing from this database is left out.
		for (String[] item : ITENS) {
			// tabelasDeRegistro returns lowercase names, so the built name is lowercased with
			// Locale.ROOT to match.
			if (tabelas.contains(("reg_" + item[0]).toLowerCase(Locale.ROOT))) {
				// Column slots are fixed: 0 record, 1 CST_PIS, 2 ALIQ_PIS, 3 ALIQ_PIS_QUANT, 4
				// CST_COFINS, 5 ALIQ_COFINS, 6 ALIQ_COFINS_QUANT, 7 NAT_BC_CRED. A null slot
				// becomes a NULL literal, so every SELECT has the same nine columns.
				itens.add("SELECT ID, '" + item[0] + "' AS REG, " + texto(item[1]) + " AS CST_PIS, " + numero(item[2]) + " AS ALIQ_PIS, "
						+ numero(item[3]) + " AS ALIQ_PIS_QUANT, " + texto(item[4]) + " AS CST_COFINS, " + numero(item[5])
						+ " AS ALIQ_COFINS, " + numero(item[6]) + " AS ALIQ_COFINS_QUANT, " + texto(item[7]) + " AS NAT_BC_CRED FROM reg_"
						+ item[0]);
			}
		}
		// The selects are built before the drop. The old table is then removed and recreated, so
		// each call fully replaces ITENS.
		fechar(persistencia.executarComandoSql("DROP TABLE IF EXISTS ITENS"));
		// The table is indexed on (REG, ID) to match the apuração selects, which return ID and
		// REG.
		fechar(persistencia.executarComandoSql("CREATE TABLE ITENS (ID BIGINT NOT NULL, REG VARCHAR(10) NOT NULL, CST_PIS VARCHAR(2), "
				+ "ALIQ_PIS DECIMAL(20,4), ALIQ_PIS_QUANT DECIMAL(20,4), CST_COFINS VARCHAR(2), ALIQ_COFINS DECIMAL(20,4), "
				+ "ALIQ_COFINS_QUANT DECIMAL(20,4), NAT_BC_CRED VARCHAR(2), KEY IDX_ITENS (REG, ID)) ENGINE=MyISAM"));
		// With no record table present, ITENS still exists but stays empty, and no INSERT is sent.
		if (itens.length() > 0) {
			fechar(persistencia.executarComandoSql("INSERT INTO ITENS " + itens));
		}
	}

	/** Cria as tabelas se ainda não existem no banco da escrituração. */
	public static void confirmarGeracaoTabela(IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		// Only the existence of ITENS is checked. An existing table is kept as it is and is not
		// refreshed.
		if (!tabelasDeRegistro(persistencia).contains("itens")) {
			criarTabelasItens(persistencia);
		}
	}

	/** Nomes (em minúsculas) das tabelas do banco da escrituração. */
	private static Set<String> tabelasDeRegistro(IPersistencia persistencia) throws ExcecaoAcessoPersistencia {
		Set<String> tabelas = new HashSet<String>();
		// This reads every table of the current database, not only the reg_ tables; the "itens"
		// check depends on that.
		ResultSet rs = persistencia.executarComandoSql("SELECT CONCAT(TABLE_NAME, '') FROM information_schema.TABLES WHERE TABLE_SCHEMA = DATABASE()");
		try {
			while (rs.next()) {
				// Names are lowercased so lookups do not depend on how the server reports case.
				tabelas.add(rs.getString(1).toLowerCase(Locale.ROOT));
			}
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e);
		} finally {
			// The result set is closed in finally even when reading fails.
			fechar(rs);
		}
		return tabelas;
	}

	private static String texto(String coluna) {
		// Blank or whitespace-only text becomes NULL instead of an empty string.
		return coluna == null ? "NULL" : "NULLIF(TRIM(" + coluna + "), '')";
	}

	private static String numero(String coluna) {
		// Blank becomes NULL, and a decimal comma becomes a dot before the cast. For example, "
		// 7,6 " gives 7.6000 and "1,65" gives 1.6500.
		return coluna == null ? "NULL" : "CAST(REPLACE(NULLIF(TRIM(" + coluna + "), ''), ',', '.') AS DECIMAL(20,4))";
	}

	private static void fechar(ResultSet rs) throws ExcecaoAcessoPersistencia {
		try {
			// Both the result set and its connection are closed; an SQLException is rethrown as
			// ExcecaoAcessoPersistencia.
			UtilPersistencia.fecharResultSetEConexao(rs);
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}
}
