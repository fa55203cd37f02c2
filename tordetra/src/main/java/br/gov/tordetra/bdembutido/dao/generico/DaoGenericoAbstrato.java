/*
 * Maps annotated classes to table rows and builds the SQL text for CRUD, filtered, sorted and
 * paged selects, which it hands to the injected IExecutorSql. Every public operation first gets a
 * Mapeamento for the annotated class. That mapping is built once per class by reflection and then
 * shared by all DAO instances through a static cache. Values go from fields through valorDoEnum
 * and paraJdbc into the bound parameters. Result rows come back through criar and lerColuna into
 * new instances. Each DAO instance also caches the real column set of its table, which decides
 * whether id, hash and extra columns are written.
 */
package br.gov.tordetra.bdembutido.dao.generico;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.entidade.ObjetoPersistente;
import br.gov.tordetra.bdembutido.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ISessao;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Campo;
import br.gov.tordetra.bdembutido.querydinamica.annotations.EnumPersistente;
import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml.SqlComValores;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IteradorPaginas;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;

/**
 * Base dos DAOs: o CRUD genérico da classe anotada e a execução das consultas nomeadas do XML de
 * consultas. As subclasses recebem o executor de SQL por injeção.
 * <p>
 * Mapeamento: a tabela é a de @Tabela; cada atributo @Campo (das superclasses também) é a coluna
 * de nome e tipo dados; um atributo @EnumPersistente grava o valor do atributo @Campo do próprio
 * enum (coluna e tipo dessa anotação; sem ela, o name() na coluna de nome do atributo). Um
 * ObjetoPersistente usa ainda as colunas "id" (chave, de preferência BIGINT AUTO_INCREMENT; a
 * gerada volta para o objeto) e "hash" (BIGINT, gravado com obterHashCalculado), cada uma só se a
 * tabela a tiver. Colunas a mais da tabela vão e vêm pelos métodos getOutrosCampos() (Map) e
 * setOutroCampo(String, Object), quando a classe os tem. Filtros e ordenação aceitam o nome do
 * atributo ou da coluna; outro texto entra no SQL como está.
 */
public abstract class DaoGenericoAbstrato<T> implements IDAOGenerico<T> {

	/**
	 * Mapping per annotated class, built on first use by mapeamento() and shared by every DAO
	 * instance in the JVM.
	 */
	private static final Map<Class<?>, Mapeamento> MAPEAMENTOS = new ConcurrentHashMap<>();

	protected IExecutorSql executorSql;

	/**
	 * Must be set, by the subclass or setClasseAnotada, before any CRUD call; otherwise
	 * mapeamento() throws ExcecaoBanco.
	 */
	private Class<?> classeAnotada;

	/** Colunas da tabela (minúsculas), lidas na primeira gravação ou seleção de campos. */
	private Set<String> colunasDaTabela;

	public DaoGenericoAbstrato(IExecutorSql executorSql) {
		this.executorSql = executorSql;
	}

	/** A classe anotada (@Tabela) que este DAO persiste. */
	public Class<?> getClasseAnotada() {
		return classeAnotada;
	}

	/**
	 * The cached column set belongs to the previous table, so it is cleared and read again on next
	 * use.
	 */
	public void setClasseAnotada(Class<?> classeAnotada) {
		this.classeAnotada = classeAnotada;
		this.colunasDaTabela = null;
	}

	/** Executa a consulta nomeada do XML com os parâmetros dados; o ResultSet é do chamador. */
	public ResultSet executarQueryDoXmlSemConversaoEmObjetoDoDominio(String idQuery, ProvedorDeParametrosDoXml provedor)
			throws ExcecaoBanco {
		return executorSql.executarQueryDoXml(idQuery, provedor, false, false);
	}

	/** Executa o SQL dado; o ResultSet é do chamador. */
	public ResultSet executarQuerySemConversaoEmObjetoDoDominio(String sql) throws ExcecaoBanco {
		return executorSql.executar(sql, null, false, false);
	}

	/** Executa a consulta nomeada do XML, página a página. */
	public IIteradorPaginas<?> executarQueryDoXmlPaginada(String idQuery, ProvedorDeParametrosDoXml provedor,
			Long registrosPorPagina) throws ExcecaoBanco {
		SqlComValores sql = executorSql.getGeradorSqlDoXml().getSqlComValores(idQuery, provedor);
		// The generated SQL and its bound values are paged starting at page 1.
		return new IteradorPaginas<Object>(executorSql, sql.getSql(), sql.getValores(), 1L, registrosPorPagina);
	}

	@Override
	public void inserirObjeto(T objeto) throws ExcecaoBanco {
		// The hash is computed from the object's current attributes before the values are
		// collected, so the stored hash matches the inserted row.
		Mapeamento m = mapeamento();
		ObjetoPersistente persistente = objeto instanceof ObjetoPersistente ? (ObjetoPersistente) objeto : null;
		if (persistente != null) {
			persistente.setHash(persistente.obterHashCalculado());
		}
		// The LinkedHashMap keeps keySet and values in the same order, which keeps each column
		// name aligned with its "?" placeholder and bound value.
		Map<String, Object> valores = valoresParaGravar(objeto, m, true);
		StringBuilder colunas = new StringBuilder();
		StringBuilder marcadores = new StringBuilder();
		for (String coluna : valores.keySet()) {
			colunas.append(colunas.length() == 0 ? "" : ", ").append(nomeSql(coluna));
			marcadores.append(marcadores.length() == 0 ? "?" : ", ?");
		}
		Long id = executorSql.executarInsercao("INSERT INTO " + nomeSql(m.tabela) + " (" + colunas + ") VALUES (" + marcadores
				+ ")", new ArrayList<>(valores.values()));
		// The generated key is copied back only when the object had no usable id; an explicit
		// positive id was inserted as is and is kept.
		if (persistente != null && (persistente.getId() == null || persistente.getId() <= 0) && id != null) {
			persistente.setId(id);
		}
	}

	@Override
	public void atualizar(T objeto) throws ExcecaoBanco {
		Mapeamento m = mapeamento();
		if (!(objeto instanceof ObjetoPersistente) || ((ObjetoPersistente) objeto).getId() == null) {
			throw new ExcecaoBanco("Só um ObjetoPersistente com id pode ser atualizado (tabela " + m.tabela + ")",
					new IllegalArgumentException(String.valueOf(objeto)));
		}
		ObjetoPersistente persistente = (ObjetoPersistente) objeto;
		// Recomputed so the stored hash follows the changed attributes; without this, a later
		// integrity check on this row would fail.
		persistente.setHash(persistente.obterHashCalculado());
		// With insercao false the id is left out of SET, so it is never rewritten.
		Map<String, Object> valores = valoresParaGravar(objeto, m, false);
		StringBuilder atribuicoes = new StringBuilder();
		for (String coluna : valores.keySet()) {
			atribuicoes.append(atribuicoes.length() == 0 ? "" : ", ").append(nomeSql(coluna)).append(" = ?");
		}
		List<Object> parametros = new ArrayList<>(valores.values());
		// The id is appended last to match the final placeholder in "WHERE `id` = ?".
		parametros.add(persistente.getId());
		executorSql.executar("UPDATE " + nomeSql(m.tabela) + " SET " + atribuicoes + " WHERE `id` = ?", parametros, true, false);
	}

	/** Remove pelo id; sem id, a linha cujas colunas mapeadas têm todas os valores do objeto. */
	@Override
	public void removerObjeto(T objeto) throws ExcecaoBanco {
		Mapeamento m = mapeamento();
		List<Object> parametros = new ArrayList<>();
		StringBuilder condicao = new StringBuilder();
		if (objeto instanceof ObjetoPersistente && ((ObjetoPersistente) objeto).getId() != null) {
			condicao.append("`id` = ?");
			parametros.add(((ObjetoPersistente) objeto).getId());
		} else {
			// Without an id, the row is matched on every mapped column the table has.
			Map<String, Object> valores = valoresParaGravar(objeto, m, false);
			// The hash is left out of the match because the object's hash field may not equal the
			// stored one.
			valores.remove("hash");
			for (Map.Entry<String, Object> valor : valores.entrySet()) {
				condicao.append(condicao.length() == 0 ? "" : " AND ").append(nomeSql(valor.getKey()));
				// A null value becomes IS NULL, since "= NULL" would match no row.
				if (valor.getValue() == null) {
					condicao.append(" IS NULL");
				} else {
					condicao.append(" = ?");
					parametros.add(valor.getValue());
				}
			}
		}
		executorSql.executar("DELETE FROM " + nomeSql(m.tabela) + " WHERE " + condicao, parametros, true, false);
	}

	@Override
	public void removerObjeto(List<ParametroFiltro> filtros) throws ExcecaoBanco {
		Mapeamento m = mapeamento();
		List<Object> parametros = new ArrayList<>();
		// With null or empty filters where() returns an empty string, so every row of the table is
		// deleted.
		executorSql.executar("DELETE FROM " + nomeSql(m.tabela) + where(filtros, m, parametros), parametros, true, false);
	}

	@Override
	public void removerTodosOsObjetos() throws ExcecaoBanco {
		executorSql.executar("DELETE FROM " + nomeSql(mapeamento().tabela), null, true, false);
	}

	@Override
	public List<T> selecionarTodosOsObjetos() throws ExcecaoBanco, ExcecaoRegistroCorrompido {
		return selecionarTodosOsObjetos(true);
	}

	/**
	 * Todos os objetos; verificando a integridade, um ObjetoPersistente cujo hash gravado não
	 * confere lança ExcecaoRegistroCorrompido (linhas sem hash, gravadas fora do DAO, passam).
	 */
	@Override
	public List<T> selecionarTodosOsObjetos(boolean verificarIntegridade) throws ExcecaoBanco {
		List<T> objetos = selecionarObjetos(null, null, null, null, null);
		// When verification is off, the loop runs over an empty list and the objects are returned
		// unchecked.
		for (T objeto : verificarIntegridade ? objetos : Collections.<T>emptyList()) {
			if (objeto instanceof ObjetoPersistente && ((ObjetoPersistente) objeto).getHash() != null
					&& !((ObjetoPersistente) objeto).isHashOk()) {
				throw new ExcecaoRegistroCorrompido("Registro corrompido na tabela " + mapeamento().tabela + ", id "
						+ ((ObjetoPersistente) objeto).getId());
			}
		}
		return objetos;
	}

	@Override
	public List<T> selecionarObjetosComFiltro(List<ParametroFiltro> filtros) throws ExcecaoBanco {
		return selecionarObjetos(null, filtros, null, null, null);
	}

	@Override
	public List<T> selecionarObjetos(List<String> campos, List<ParametroFiltro> filtros, Long inicio, Long quantidade,
			List<ParametrosOrdenacao> ordenacao) throws ExcecaoBanco {
		Mapeamento m = mapeamento();
		List<Object> parametros = new ArrayList<>();
		StringBuilder sql = new StringBuilder(select(campos, m)).append(where(filtros, m, parametros)).append(orderBy(ordenacao, m));
		// Example: inicio 20 and quantidade 10 give " LIMIT 20, 10"; inicio null and quantidade 10
		// give " LIMIT 0, 10".
		if (quantidade != null) {
			sql.append(" LIMIT ").append(inicio == null ? 0 : inicio).append(", ").append(quantidade);
		} else if (inicio != null) {
			// An offset with no count uses 2^64−1 as the count, so every row after the offset is
			// returned.
			sql.append(" LIMIT ").append(inicio).append(", 18446744073709551615");
		}
		ResultSet rs = executorSql.executar(sql.toString(), parametros, false, false);
		try {
			List<T> objetos = new ArrayList<>();
			// Maps each lower-case label to the label as returned, so criar finds columns whatever
			// their case.
			Map<String, String> rotulos = new LinkedHashMap<>();
			ResultSetMetaData metadados = rs.getMetaData();
			for (int i = 1; i <= metadados.getColumnCount(); i++) {
				rotulos.put(metadados.getColumnLabel(i).toLowerCase(), metadados.getColumnLabel(i));
			}
			while (rs.next()) {
				objetos.add(criar(rs, m, rotulos));
			}
			return objetos;
		} catch (SQLException e) {
			throw new ExcecaoBanco("Falha ao ler a tabela " + m.tabela + ": " + e.getMessage(), e);
		} finally {
			// The ResultSet is closed in every case, including when building an object fails.
			executorSql.fechar(rs);
		}
	}

	@Override
	public IIteradorPaginas<T> selecionarObjetosComPaginacao(Long paginaInicial, Long registrosPorPagina,
			List<ParametroFiltro> filtros, List<ParametrosOrdenacao> ordenacao, List<String> campos, String agrupamento)
			throws ExcecaoBanco {
		Mapeamento m = mapeamento();
		List<Object> parametros = new ArrayList<>();
		String sql = select(campos, m) + where(filtros, m, parametros)
				+ (agrupamento == null || agrupamento.trim().isEmpty() ? "" : " GROUP BY " + agrupamento) + orderBy(ordenacao, m);
		return new IteradorPaginas<T>(executorSql, sql, parametros, paginaInicial, registrosPorPagina);
	}

	@Override
	public ISessao getSessao() {
		return executorSql.getSessao();
	}

	// ---- SQL ----

	private String select(List<String> campos, Mapeamento m) throws ExcecaoBanco {
		// No field list selects every column.
		if (campos == null || campos.isEmpty()) {
			return "SELECT * FROM " + nomeSql(m.tabela);
		}
		Set<String> colunas = new LinkedHashSet<>();
		// For an ObjetoPersistente the id column is always selected first, so the objects come
		// back with their key. The set removes duplicates: asking for "id" again also yields
		// "`id`" and adds nothing.
		if (m.persistente && colunasDaTabela(m).contains("id")) {
			colunas.add("`id`");
		}
		for (String campo : campos) {
			colunas.add(colunaSql(campo, m));
		}
		return "SELECT " + String.join(", ", colunas) + " FROM " + nomeSql(m.tabela);
	}

	private String where(List<ParametroFiltro> filtros, Mapeamento m, List<Object> parametros) {
		StringBuilder sql = new StringBuilder();
		for (ParametroFiltro filtro : filtros == null ? Collections.<ParametroFiltro>emptyList() : filtros) {
			if (filtro == null) {
				continue;
			}
			// p is null when the filter names an expression rather than a mapped attribute or
			// column; the text is then used as is and enums bind their name().
			Propriedade p = m.porNome(filtro.getCampo());
			String coluna = colunaSql(filtro.getCampo(), m);
			// The type used for conversion is the filter's own type, else the mapped attribute's,
			// else none.
			EnumTiposDeCampo tipo = filtro.getTipoDoCampo() != null ? filtro.getTipoDoCampo() : p == null ? null : p.tipo;
			// A filter with no comparator tests for equality.
			EnumComparadores comparador = filtro.getComparador() == null ? EnumComparadores.IGUAL : filtro.getComparador();
			sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(coluna);
			// NULO ignores the filter value and binds no parameter.
			if (comparador == EnumComparadores.NULO) {
				sql.append(" IS NULL");
			} else if (comparador == EnumComparadores.IN) {
				Object valor = filtro.getValor();
				// IN accepts a Collection, an array or a single value, which becomes a one-item
				// list.
				Collection<?> itens = valor instanceof Collection ? (Collection<?>) valor
						: valor instanceof Object[] ? Arrays.asList((Object[]) valor) : Collections.singletonList(valor);
				// An empty list cannot form "IN ()", so it produces "`col` IN (NULL) AND 1 = 0",
				// which matches no row.
				if (itens.isEmpty()) {
					sql.append(" IN (NULL) AND 1 = 0");
				}
				StringBuilder marcadores = new StringBuilder();
				for (Object item : itens) {
					marcadores.append(marcadores.length() == 0 ? "?" : ", ?");
					// Each item passes through valorDoEnum so enum constants are compared by their
					// stored value.
					parametros.add(paraJdbc(valorDoEnum(item, p), tipo));
				}
				sql.append(itens.isEmpty() ? "" : " IN (" + marcadores + ")");
			} else {
				sql.append(' ').append(comparador.getOperadorSql()).append(" ?");
				parametros.add(paraJdbc(valorDoEnum(filtro.getValor(), p), tipo));
			}
		}
		return sql.toString();
	}

	private String orderBy(List<ParametrosOrdenacao> ordenacao, Mapeamento m) {
		StringBuilder sql = new StringBuilder();
		for (ParametrosOrdenacao ordem : ordenacao == null ? Collections.<ParametrosOrdenacao>emptyList() : ordenacao) {
			// Entries with no column or expression are skipped; a null direction sorts ascending.
			if (ordem != null && ordem.getParametroFuncaoOrdenacao() != null) {
				sql.append(sql.length() == 0 ? " ORDER BY " : ", ").append(colunaSql(ordem.getParametroFuncaoOrdenacao(), m))
						.append(' ').append(ordem.getOrdenacao() == null ? "ASC" : ordem.getOrdenacao().getSql());
			}
		}
		return sql.toString();
	}

	/** A coluna do atributo ou coluna de nome dado, entre crases; outro texto fica como está. */
	private static String colunaSql(String nome, Mapeamento m) {
		Propriedade p = m.porNome(nome);
		// Any text that matches no attribute or column, such as an expression, is used unquoted.
		return p != null ? nomeSql(p.coluna) : nome;
	}

	/** Nome (ou banco.nome) entre crases; expressões ficam como estão. */
	private static String nomeSql(String nome) {
		// Example: "banco.tabela" becomes "`banco`.`tabela`", while "COUNT(*)" does not match and
		// is returned as is.
		if (!nome.matches("[\\w$]+(\\.[\\w$]+)?")) {
			return nome;
		}
		return "`" + nome.replace(".", "`.`") + "`";
	}

	// ---- valores ----

	/** Um id não positivo (os programas marcam com -1 o objeto novo) é a chave ainda por gerar. */
	private static boolean semId(Object valor) {
		return valor instanceof Number && ((Number) valor).longValue() <= 0;
	}

	/** Coluna -> valor JDBC a gravar; id só com valor positivo (e só na inserção); id e hash só se a tabela os tem. */
	private Map<String, Object> valoresParaGravar(Object objeto, Mapeamento m, boolean insercao) throws ExcecaoBanco {
		Set<String> colunas = colunasDaTabela(m);
		Map<String, Object> valores = new LinkedHashMap<>();
		Set<String> mapeadas = new HashSet<>();
		for (Propriedade p : m.propriedades) {
			mapeadas.add(p.coluna.toLowerCase());
			// id and hash are written only if the table has those columns; colunas holds
			// lower-case names, and both of these names are already lower case.
			if (p.opcional && !colunas.contains(p.coluna)) {
				continue;
			}
			Object valor = valorDoEnum(ler(p.campo, objeto), p);
			// The id is never written on update. On insert it is written only when positive, so a
			// null or non-positive id lets the database generate the key.
			if (p.opcional && p.coluna.equals("id") && (!insercao || valor == null || semId(valor))) {
				continue;
			}
			valores.put(p.coluna, paraJdbc(valor, p.tipo));
		}
		// An extra entry is written only if it names a real column that no mapped attribute
		// already covers. A null type means only dates and characters are converted.
		if (m.getOutrosCampos != null) {
			try {
				Object outros = m.getOutrosCampos.invoke(objeto);
				if (outros instanceof Map) {
					for (Map.Entry<?, ?> outro : ((Map<?, ?>) outros).entrySet()) {
						String coluna = String.valueOf(outro.getKey());
						if (colunas.contains(coluna.toLowerCase()) && !mapeadas.contains(coluna.toLowerCase())) {
							valores.put(coluna, paraJdbc(outro.getValue(), null));
						}
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new ExcecaoBanco("Falha ao ler os outros campos de " + objeto, e);
			}
		}
		return valores;
	}

	private Set<String> colunasDaTabela(Mapeamento m) throws ExcecaoBanco {
		if (colunasDaTabela == null) {
			// "LIMIT 0" returns no rows but still gives the column metadata. The result is cached
			// in this instance until setClasseAnotada runs again.
			ResultSet rs = executorSql.executar("SELECT * FROM " + nomeSql(m.tabela) + " LIMIT 0", null, false, false);
			try {
				Set<String> colunas = new HashSet<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					colunas.add(rs.getMetaData().getColumnName(i).toLowerCase());
				}
				colunasDaTabela = colunas;
			} catch (SQLException e) {
				throw new ExcecaoBanco("Falha ao ler as colunas de " + m.tabela + ": " + e.getMessage(), e);
			} finally {
				executorSql.fechar(rs);
			}
		}
		return colunasDaTabela;
	}

	@SuppressWarnings("unchecked")
	private T criar(ResultSet rs, Mapeamento m, Map<String, String> rotulos) throws ExcecaoBanco, SQLException {
		try {
			// Needs a no-argument constructor, which may be private; if there is none,
			// NoSuchMethodException is wrapped in ExcecaoBanco.
			Object objeto = m.construtor().newInstance();
			Set<String> usados = new HashSet<>();
			for (Propriedade p : m.propriedades) {
				String rotulo = rotulos.get(p.coluna.toLowerCase());
				// An attribute whose column is not in the result, as in a partial select, keeps
				// the value set by the constructor.
				if (rotulo == null) {
					continue;
				}
				usados.add(rotulo);
				Class<?> tipo = p.campo.getType();
				Object valor = tipo.isEnum() ? enumDoValor(tipo, p, rs.getString(rotulo)) : lerColuna(rs, rotulo, tipo, p.tipo);
				// A null is not written into a primitive field, since Field.set would throw; the
				// field keeps its default value.
				if (valor != null || !tipo.isPrimitive()) {
					p.campo.set(objeto, valor);
				}
			}
			if (m.setOutroCampo != null) {
				// Result columns that no attribute took are passed to setOutroCampo under the
				// label the driver returned.
				for (String rotulo : rotulos.values()) {
					if (!usados.contains(rotulo)) {
						m.setOutroCampo.invoke(objeto, rotulo, rs.getObject(rotulo));
					}
				}
			}
			return (T) objeto;
		} catch (ReflectiveOperationException e) {
			throw new ExcecaoBanco("Não foi possível montar um " + m.classe.getName() + ": " + e, e);
		}
	}

	private static Object lerColuna(ResultSet rs, String rotulo, Class<?> tipo, EnumTiposDeCampo tipoSql) throws SQLException {
		Object valor;
		if (tipo == String.class) {
			valor = rs.getString(rotulo);
		} else if (java.util.Date.class.isAssignableFrom(tipo)) {
			// A DATE column is read with getDate and any other with getTimestamp. The value is
			// then rebuilt as the field's own date class.
			java.util.Date data = tipoSql == EnumTiposDeCampo.DATE ? rs.getDate(rotulo) : rs.getTimestamp(rotulo);
			valor = data == null ? null : tipo == java.sql.Date.class ? new java.sql.Date(data.getTime())
					: tipo == Timestamp.class ? new Timestamp(data.getTime()) : new java.util.Date(data.getTime());
		} else if (tipo == Integer.class || tipo == int.class) {
			valor = rs.getInt(rotulo);
		} else if (tipo == Long.class || tipo == long.class) {
			valor = rs.getLong(rotulo);
		} else if (tipo == Short.class || tipo == short.class) {
			valor = rs.getShort(rotulo);
		} else if (tipo == Double.class || tipo == double.class) {
			valor = rs.getDouble(rotulo);
		} else if (tipo == Float.class || tipo == float.class) {
			valor = rs.getFloat(rotulo);
		} else if (tipo == Boolean.class || tipo == boolean.class) {
			valor = rs.getBoolean(rotulo);
		} else if (tipo == BigDecimal.class) {
			valor = rs.getBigDecimal(rotulo);
		} else if (tipo == Character.class || tipo == char.class) {
			String texto = rs.getString(rotulo);
			// A character field takes the first character of the text; empty text gives null.
			valor = texto == null || texto.isEmpty() ? null : texto.charAt(0);
		} else {
			valor = rs.getObject(rotulo);
		}
		// getInt and similar getters return 0 or false for SQL NULL, so wasNull turns those back
		// into null.
		return rs.wasNull() ? null : valor;
	}

	/** O valor gravado de um enum: o do seu atributo @Campo, ou o name(). */
	private static Object valorDoEnum(Object valor, Propriedade p) {
		if (!(valor instanceof Enum)) {
			return valor;
		}
		// Example: a constant whose @Campo attribute holds "A" is stored as "A". Without such an
		// attribute, or when p is null, the constant's name() is stored.
		return p != null && p.campoDoEnum != null ? ler(p.campoDoEnum, valor) : ((Enum<?>) valor).name();
	}

	private static Object enumDoValor(Class<?> tipo, Propriedade p, String gravado) {
		if (gravado == null) {
			return null;
		}
		for (Object constante : tipo.getEnumConstants()) {
			// A stored value matches a constant either by its @Campo value or by its name(); a
			// value that matches neither gives null.
			if (gravado.equals(String.valueOf(valorDoEnum(constante, p))) || gravado.equals(((Enum<?>) constante).name())) {
				return constante;
			}
		}
		return null;
	}

	/** O valor no tipo JDBC da coluna (data como java.sql.Date ou Timestamp, texto como String). */
	private static Object paraJdbc(Object valor, EnumTiposDeCampo tipo) {
		// A plain java.util.Date becomes java.sql.Date for a DATE column and Timestamp for any
		// other type.
		if (valor instanceof java.util.Date && !(valor instanceof java.sql.Date) && !(valor instanceof Timestamp)) {
			long instante = ((java.util.Date) valor).getTime();
			return tipo == EnumTiposDeCampo.DATE ? new java.sql.Date(instante) : new Timestamp(instante);
		}
		// Example: Integer 5 bound to a VARCHAR column is sent as "5". A Character is always sent
		// as a String.
		if (valor != null && !(valor instanceof String) && (tipo == EnumTiposDeCampo.VARCHAR || tipo == EnumTiposDeCampo.CHAR
				|| valor instanceof Character)) {
			return String.valueOf(valor);
		}
		return valor;
	}

	/**
	 * The fields were made accessible in the Propriedade constructor, so the checked exception is
	 * only rethrown unchecked.
	 */
	private static Object ler(Field campo, Object objeto) {
		try {
			return campo.get(objeto);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- mapeamento ----

	private Mapeamento mapeamento() throws ExcecaoBanco {
		if (classeAnotada == null) {
			throw new ExcecaoBanco(getClass().getName() + " não tem classe anotada (@Tabela)", new IllegalStateException());
		}
		// Building a Mapeamento throws ExcecaoBanco when the class has no @Tabela, so nothing is
		// cached for it.
		Mapeamento m = MAPEAMENTOS.get(classeAnotada);
		if (m == null) {
			m = new Mapeamento(classeAnotada);
			MAPEAMENTOS.put(classeAnotada, m);
		}
		return m;
	}

	/** Um atributo persistido: o campo Java, a coluna, o tipo SQL e, para enums, o atributo @Campo do enum. */
	private static final class Propriedade {

		final Field campo;

		final String coluna;

		final EnumTiposDeCampo tipo;

		final Field campoDoEnum;

		/** id e hash do ObjetoPersistente: só gravados se a tabela tiver a coluna. */
		final boolean opcional;

		Propriedade(Field campo, String coluna, EnumTiposDeCampo tipo, Field campoDoEnum, boolean opcional) {
			// Lets private fields be read and written by reflection.
			campo.setAccessible(true);
			this.campo = campo;
			this.coluna = coluna;
			this.tipo = tipo;
			this.campoDoEnum = campoDoEnum;
			this.opcional = opcional;
		}
	}

	private static final class Mapeamento {

		final Class<?> classe;

		final String tabela;

		final boolean persistente;

		final List<Propriedade> propriedades = new ArrayList<>();

		/**
		 * Public methods found by getMethod, including inherited ones; null when the class does
		 * not declare them.
		 */
		final Method getOutrosCampos;

		final Method setOutroCampo;

		Mapeamento(Class<?> classe) throws ExcecaoBanco {
			Tabela tabela = classe.getAnnotation(Tabela.class);
			if (tabela == null) {
				throw new ExcecaoBanco(classe.getName() + " não tem @Tabela", new IllegalArgumentException(classe.getName()));
			}
			this.classe = classe;
			this.tabela = tabela.nome();
			this.persistente = ObjetoPersistente.class.isAssignableFrom(classe);
			List<Class<?>> hierarquia = new ArrayList<>();
			// The hierarchy is built from the top superclass down, so superclass attributes come
			// first. For an ObjetoPersistente, id and hash are placed where ObjetoPersistente sits
			// in that order.
			for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass()) {
				hierarquia.add(0, c);
			}
			for (Class<?> c : hierarquia) {
				if (c == ObjetoPersistente.class) {
					propriedades.add(new Propriedade(campo(c, "id"), "id", EnumTiposDeCampo.BIGINT, null, true));
					propriedades.add(new Propriedade(campo(c, "hash"), "hash", EnumTiposDeCampo.BIGINT, null, true));
				}
				for (Field f : c.getDeclaredFields()) {
					Campo campo = f.getAnnotation(Campo.class);
					boolean ehEnum = f.isAnnotationPresent(EnumPersistente.class) && f.getType().isEnum();
					// Static fields are skipped. A non-static field is mapped if it has @Campo, or
					// if it has @EnumPersistente and an enum type.
					if (Modifier.isStatic(f.getModifiers()) || (campo == null && !ehEnum)) {
						continue;
					}
					Field campoDoEnum = null;
					if (ehEnum) {
						// The first non-constant @Campo attribute of the enum provides the stored
						// value and, when the field has no @Campo of its own, the column name and
						// type.
						for (Field g : f.getType().getDeclaredFields()) {
							if (g.isAnnotationPresent(Campo.class) && !g.isEnumConstant()) {
								campoDoEnum = g;
								g.setAccessible(true);
								break;
							}
						}
					}
					Campo anotacao = campo != null ? campo : campoDoEnum != null ? campoDoEnum.getAnnotation(Campo.class) : null;
					// With no annotation at all, the column takes the field name and the type
					// VARCHAR.
					propriedades.add(new Propriedade(f, anotacao != null ? anotacao.nome() : f.getName(),
							anotacao != null ? anotacao.tipo() : EnumTiposDeCampo.VARCHAR, campoDoEnum, false));
				}
			}
			this.getOutrosCampos = metodo(classe, "getOutrosCampos");
			this.setOutroCampo = metodo(classe, "setOutroCampo", String.class, Object.class);
		}

		Constructor<?> construtor() throws NoSuchMethodException {
			Constructor<?> construtor = classe.getDeclaredConstructor();
			construtor.setAccessible(true);
			return construtor;
		}

		/** Pelo nome do atributo; senão, pelo nome da coluna (sem distinguir maiúsculas). */
		Propriedade porNome(String nome) {
			// The exact attribute name is checked first. Then a case-insensitive match on column
			// or attribute name, so "ID" still finds the id column.
			for (Propriedade p : propriedades) {
				if (p.campo.getName().equals(nome)) {
					return p;
				}
			}
			for (Propriedade p : propriedades) {
				if (p.coluna.equalsIgnoreCase(nome) || p.campo.getName().equalsIgnoreCase(nome)) {
					return p;
				}
			}
			return null;
		}

		private static Field campo(Class<?> classe, String nome) {
			try {
				return classe.getDeclaredField(nome);
			} catch (NoSuchFieldException e) {
				// Only called for id and hash, which ObjetoPersistente declares.
				throw new IllegalStateException(e);
			}
		}

		private static Method metodo(Class<?> classe, String nome, Class<?>... parametros) {
			try {
				return classe.getMethod(nome, parametros);
			} catch (NoSuchMethodException e) {
				return null;
			}
		}
	}
}
