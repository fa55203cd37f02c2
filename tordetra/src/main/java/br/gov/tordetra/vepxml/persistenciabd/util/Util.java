package br.gov.tordetra.vepxml.persistenciabd.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.inject.Inject;

import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/**
 * Conversões da persistência MySQL. Tabela de um tipo de registro: reg_&lt;ID&gt; com as colunas ID
 * (BIGINT, chave), ID_PAI, LINHA_ARQUIVO, HASH e uma coluna por campo (o id do campo).
 */
public class Util {

	/**
	 * Column name shared by the table, the temporary load file and the structural lookup in
	 * preencherEstruturais.
	 */
	public static final String LINHA_ARQUIVO = "LINHA_ARQUIVO";

	public static final String HASH = "HASH";

	/**
	 * Upper-case names compared with upper-cased labels. These columns fill the registro's own
	 * attributes and are never added as extra fields.
	 */
	private static final java.util.Set<String> ESTRUTURAIS = java.util.Set.of("ID", "ID_PAI", LINHA_ARQUIVO, HASH);

	/**
	 * One or more letters, digits, _ or $. No backtick, quote, space or dot can match, so a
	 * validated name can be wrapped in backticks as is.
	 */
	private static final Pattern NOME_SQL = Pattern.compile("[A-Za-z0-9_$]+");

	private Util() {
	}

	/**
	 * Registro do tipo dado com os campos da linha corrente do ResultSet (colunas = ids dos campos;
	 * campo sem coluna ou NULL fica vazio). ID, ID_PAI, LINHA_ARQUIVO e HASH, se vierem, vão para o
	 * registro. nomeBanco: o banco de origem da linha (o hash fica o gravado, sem verificação).
	 */
	public static Registro converterResultSetEmRegistro(MetadadosRegistro metadadosRegistro, ResultSet resultSet,
			String nomeBanco) throws ExcecaoAcessoPersistencia {
		return converterResultSetEmRegistro(metadadosRegistro, resultSet, nomeBanco, false);
	}

	/** Como o anterior; comColunasDaConsulta: as demais colunas (as de uma consulta nomeada) vêm como campos a mais, pelo rótulo. */
	public static Registro converterResultSetEmRegistro(MetadadosRegistro metadadosRegistro, ResultSet resultSet,
			String nomeBanco, boolean comColunasDaConsulta) throws ExcecaoAcessoPersistencia {
		try {
			Map<String, Integer> colunas = new HashMap<>();
			ResultSetMetaData md = resultSet.getMetaData();
			// Walks backwards so that, with repeated labels, the lowest index wins: labels ID, A,
			// ID map ID to 1.
			for (int i = md.getColumnCount(); i >= 1; i--) {
				colunas.put(md.getColumnLabel(i).toUpperCase(Locale.ROOT), i);
			}
			Registro registro = new Registro();
			registro.setMetadadosRegistro(metadadosRegistro);
			List<Campo> campos = new ArrayList<>();
			// Stays at MAX_VALUE when no field has a column, and then every extra column counts as
			// coming before the fields.
			int primeiraColunaDeCampo = Integer.MAX_VALUE;
			for (MetadadosCampo mc : metadadosRegistro.getMetadadosCampos()) {
				Integer i = colunas.get(mc.getId().toUpperCase(Locale.ROOT));
				primeiraColunaDeCampo = i == null ? primeiraColunaDeCampo : Math.min(primeiraColunaDeCampo, i);
				String valor = i == null ? null : resultSet.getString(i);
				campos.add(new Campo(mc, valor == null ? "" : valor));
				// Removing the field columns keeps the extras loop below from adding them a second
				// time.
				colunas.remove(mc.getId().toUpperCase(Locale.ROOT));
			}
			// a linha do arquivo que o registro gravado dá ("|REG|campo|...|"), como o leitor da persistência a monta
			StringBuilder linha = new StringBuilder("|");
			// Must run before the extras are inserted, so the line holds only descriptor fields:
			// values A, empty, 7 give "|A||7|".
			campos.forEach(c -> linha.append(c.getValor()).append('|'));
			registro.setLinhaLida(linha.toString());
			// colunas de uma consulta nomeada que não são campos do registro (totais, apelidos); as que a
			// consulta põe antes das do registro (os valores calculados lidos pelo índice 0, 1...) ficam à frente
			int antes = 0;
			for (int i = 1; comColunasDaConsulta && i <= md.getColumnCount(); i++) {
				String rotulo = md.getColumnLabel(i);
				// Only the index kept in colunas passes. A repeated label is added once, and field
				// columns, already removed, are skipped.
				if (Integer.valueOf(i).equals(colunas.get(rotulo.toUpperCase(Locale.ROOT))) && !ESTRUTURAIS.contains(rotulo.toUpperCase(Locale.ROOT))) {
					String valor = resultSet.getString(i);
					// Example: columns TOTAL(1), REG(2), VL(3), APELIDO(4) with fields REG and VL
					// give TOTAL, REG, VL, APELIDO. Several leading extras keep their relative
					// order.
					campos.add(i < primeiraColunaDeCampo ? antes++ : campos.size(), new Campo(rotulo, valor == null ? "" : valor));
				}
			}
			registro.setCampos(campos);
			// Runs after the field loop, so it sees only the columns left in colunas.
			preencherEstruturais(registro, resultSet, colunas);
			return registro;
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Falha ao ler o registro " + metadadosRegistro.getId() + ": " + e.getMessage(), e);
		}
	}

	/** Registro sem metadados: um campo por coluna (id = rótulo da coluna), na ordem das colunas. */
	public static Registro converterResultSetEmRegistroGenerico(ResultSet resultSet) throws ExcecaoAcessoPersistencia {
		try {
			Map<String, Integer> colunas = new HashMap<>();
			ResultSetMetaData md = resultSet.getMetaData();
			Registro registro = new Registro();
			List<Campo> campos = new ArrayList<>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String rotulo = md.getColumnLabel(i);
				// putIfAbsent keeps the first index of a repeated label for the structural lookup,
				// while every column, repeats included, still becomes a field.
				colunas.putIfAbsent(rotulo.toUpperCase(Locale.ROOT), i);
				String valor = resultSet.getString(i);
				campos.add(new Campo(rotulo, valor == null ? "" : valor));
			}
			registro.setCampos(campos);
			preencherEstruturais(registro, resultSet, colunas);
			return registro;
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia("Falha ao ler o resultado da consulta: " + e.getMessage(), e);
		}
	}

	private static void preencherEstruturais(Registro registro, ResultSet rs, Map<String, Integer> colunas) throws SQLException {
		// A missing, NULL or non-numeric column leaves that attribute as it was.
		Long id = longOuNulo(rs, colunas.get(EnumVepCamposEstruturais.ID.getNomeCampo()));
		Long idPai = longOuNulo(rs, colunas.get(EnumVepCamposEstruturais.ID_PAI.getNomeCampo()));
		Long linha = longOuNulo(rs, colunas.get(LINHA_ARQUIVO));
		// Only a parseable ID marks the registro as persisted.
		if (id != null) {
			registro.setId(id);
			registro.setPersistido(true);
		}
		if (idPai != null) {
			registro.setIdPai(idPai);
		}
		if (linha != null) {
			registro.setNumeroLinhaArquivo(linha);
		}
		// Unlike the others, HASH is always set, to null when absent or unreadable.
		registro.setHash(longOuNulo(rs, colunas.get(HASH)));
	}

	private static Long longOuNulo(ResultSet rs, Integer coluna) throws SQLException {
		if (coluna == null) {
			return null;
		}
		String texto = rs.getString(coluna);
		if (texto == null) {
			return null;
		}
		try {
			// Surrounding spaces are trimmed. "12.0" or a value beyond the long range gives null,
			// not an exception.
			return Long.valueOf(texto.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Nome da tabela do tipo de registro (reg_&lt;ID&gt;). */
	public static String nomeTabela(MetadadosRegistro metadadosRegistro) {
		return "reg_" + nomeSql(metadadosRegistro.getId());
	}

	/** O nome dado, se serve de nome SQL (letras, dígitos, _ e $); senão ExcecaoAcessoPersistencia. */
	public static String nomeSql(String nome) {
		// A null name is rejected too. ExcecaoAcessoPersistencia is thrown here without a throws
		// clause, so callers need no catch.
		if (nome == null || !NOME_SQL.matcher(nome).matches()) {
			throw new ExcecaoAcessoPersistencia("Nome inválido para o banco: " + nome);
		}
		return nome;
	}

	/** `nome`, validado. */
	public static String entreCrases(String nome) {
		return "`" + nomeSql(nome) + "`";
	}

	/** O executor de SQL da fachada (parâmetros JDBC, inserção com chave gerada, transação). */
	public static IExecutorSql getExecutorSql(BDEmbutidoFachada fachada) {
		// The façade builds an AcessoExecutor with the injected executor, and that executor is
		// read back from it.
		return fachada.getDaoGenericoQueHerdaDeDaoAbstrato(AcessoExecutor.class).executorSql();
	}

	/** DAO vazio só para receber, pela fachada, o executor injetado. */
	static class AcessoExecutor extends DaoGenericoAbstrato<Object> {

		@Inject
		AcessoExecutor(IExecutorSql executorSql) {
			super(executorSql);
		}

		/**
		 * Exposes to this class the executor held by DaoGenericoAbstrato.
		 */
		IExecutorSql executorSql() {
			return executorSql;
		}
	}
}
