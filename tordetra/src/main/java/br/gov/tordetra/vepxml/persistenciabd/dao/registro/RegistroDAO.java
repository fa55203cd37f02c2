/*
 * Reads and writes the records of an escrituração, one table per record type, through the shared
 * SQL executor. Filtered, ordered and counted reads build their SQL with select and where, which
 * accept only the record's own columns and bind every value as a parameter. Named queries come
 * from the XML generator through provedor. Writes refresh the HASH column, and inserts and single
 * removals then recount the table to update its META_INF row and notify the interceptor. ID_PAI
 * links a row to its parent, with 0 meaning no parent yet.
 */
package br.gov.tordetra.vepxml.persistenciabd.dao.registro;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlDoXml.SqlComValores;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.EnumVepCamposEstruturais;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistencia.querydinamica.EnumComparadores;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.persistenciabd.entidade.MetaInf;
import br.gov.tordetra.vepxml.persistenciabd.interceptador.InterceptadorPersistenciaPadrao;
import br.gov.tordetra.vepxml.persistenciabd.interceptador.InterceptadorPersistenciaPadrao.TipoIncremento;
import br.gov.tordetra.vepxml.persistenciabd.util.Util;

/**
 * DAO de registros sobre MySQL: SQL gerado das tabelas reg_&lt;ID&gt; (valores sempre como
 * parâmetros JDBC; nomes de colunas só os do registro) e consultas nomeadas do XML de consultas.
 * Cada inclusão/exclusão atualiza a linha da tabela em META_INF (quantidade e hash) e chama os
 * totalizadores do interceptador. Sem ordenação dada, a ordem é a do ID (a do arquivo).
 */
public class RegistroDAO implements IRegistroDAO {

	/**
	 * Checked only for an ordering expression that names no column: it allows word characters,
	 * blanks, parentheses, comma, dot, plus, star and minus, so anything with a quote or a
	 * semicolon is rejected in select.
	 */
	private static final Pattern EXPRESSAO_ORDENACAO = Pattern.compile("[\\w\\s(),.+*-]+");

	/**
	 * Se true (cadastro de contribuintes), as consultas não são filtradas pela escrituração
	 * aberta. Vale para todas as instâncias.
	 */
	protected static boolean ehCadastroContribuintes;

	/**
	 * Null when built by the no-argument constructor; executor() reports that as "not open".
	 */
	private IExecutorSql executorSql;

	/**
	 * Passed to the hash calculation and to the row conversion of every read.
	 */
	private String nomeBanco;

	/**
	 * May be null, in which case no totalizer notification is sent.
	 */
	private InterceptadorPersistenciaPadrao interceptador;

	/**
	 * May be null, in which case no META_INF row is touched.
	 */
	private IDAOGenerico<MetaInf> daoMetaInf;

	/**
	 * Cache of META_INF rows by lower-cased table name, loaded on first use and read or written
	 * only inside synchronized (this).
	 */
	private Map<String, MetaInf> metaInfs;

	/** DAO ainda sem banco: toda operação falha com ExcecaoAcessoPersistencia. */
	public RegistroDAO() {
	}

	/**
	 * daoMetaInf and interceptador may be null, which only switches off META_INF upkeep and the
	 * notifications.
	 */
	public RegistroDAO(IExecutorSql executorSql, String nomeBanco, IDAOGenerico<MetaInf> daoMetaInf,
			InterceptadorPersistenciaPadrao interceptador) {
		this.executorSql = executorSql;
		this.nomeBanco = nomeBanco;
		this.daoMetaInf = daoMetaInf;
		this.interceptador = interceptador;
	}

	public static void setEhCadastroContribuintes(boolean ehCadastroContribuintes) {
		RegistroDAO.ehCadastroContribuintes = ehCadastroContribuintes;
	}

	/**
	 * Reading, writing and transaction calls go through here first, so an unopened DAO fails with
	 * a clear message instead of a NullPointerException.
	 */
	private IExecutorSql executor() {
		if (executorSql == null) {
			throw new ExcecaoAcessoPersistencia("Persistência não aberta.");
		}
		return executorSql;
	}

	// ---------------------------------------------------------------- consultas nomeadas

	@Override
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		// 0 means no maximum: the iterator reads to the end.
		return executarPesquisa(metadadosRegistro, idQuery, 0, parametros);
	}

	@Override
	public IIteradorRegistro executarPesquisa(MetadadosRegistro metadadosRegistro, String idQuery, int maximoRegistros, List<?> parametros) throws ExcecaoAcessoPersistencia {
		try {
			// Flags false and false give a connected ResultSet, which the IteradorRegistro holds
			// until it reaches the end, its maximum or fechar, so a caller that stops early must
			// close it.
			ResultSet rs = executor().executarQueryDoXml(idQuery, provedor(parametros), false, false);
			// executorSql is used directly because executor() has already rejected null; true
			// makes the iterator keep the query's extra columns as well.
			return new IteradorRegistro(executorSql, rs, metadadosRegistro, nomeBanco, maximoRegistros, true);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public IIteradorRegistro executarPesquisa(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		// Without metadata the rows become generic records.
		return executarPesquisa(null, idQuery, 0, parametros);
	}

	@Override
	public IIteradorRegistro executarPesquisa(String idQuery, int maximoRegistros, List<?> parametros) throws ExcecaoAcessoPersistencia {
		return executarPesquisa(null, idQuery, maximoRegistros, parametros);
	}

	/** Desconectado (em memória, rolável): o chamador só precisa fechá-lo. */
	@Override
	public ResultSet executarPesquisaScrollable(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		try {
			return executor().executarQueryDoXml(idQuery, provedor(parametros), false, true);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void executarAlteracao(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		try {
			// Flags true and false are the pair that alterar also uses for statements that return
			// no rows.
			executor().executarQueryDoXml(idQuery, provedor(parametros), true, false);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public String getSql(String idQuery, List<?> parametros) throws ExcecaoAcessoPersistencia {
		try {
			// Produces the SQL text for these parameters without running it.
			return executor().getGeradorSqlDoXml().getSqlDoXml(idQuery, provedor(parametros));
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public String getNomeBanco() {
		return nomeBanco;
	}

	/** Parâmetros das consultas nomeadas: ParametroCampoValor ou FiltroCampoValorComparador (id = valor). */
	private static ProvedorDeParametrosDoXml provedor(List<?> parametros) {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// A null list or a null element adds nothing; a FiltroCampoValorComparador contributes
		// only its id and value, so its comparator plays no part in named queries.
		for (Object p : parametros == null ? List.of() : parametros) {
			if (p instanceof ParametroCampoValor) {
				provedor.adicionarParametro(((ParametroCampoValor) p).getId(), ((ParametroCampoValor) p).getValor());
			} else if (p instanceof FiltroCampoValorComparador) {
				provedor.adicionarParametro(((FiltroCampoValorComparador) p).getId(), ((FiltroCampoValorComparador) p).getValor());
			} else if (p != null) {
				// Any other parameter type fails before the query is built.
				throw new ExcecaoAcessoPersistencia("Parâmetro de consulta não suportado: " + p.getClass().getName());
			}
		}
		return provedor;
	}

	// ---------------------------------------------------------------- leitura

	@Override
	public Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, long id) throws ExcecaoAcessoPersistencia {
		// The id becomes an IGUAL filter on the ID column; for example 42 is bound as the
		// parameter of the `ID` condition, and null is returned when no row has that id.
		return selecionarPrimeiroRegistro(metadadosRegistro,
				List.of(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID.getNomeCampo(), id, EnumComparadores.IGUAL)));
	}

	@Override
	public Registro selecionarRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		return selecionarPrimeiroRegistro(metadadosRegistro, filtros);
	}

	@Override
	public Registro selecionarPrimeiroRegistro(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		List<Object> valores = new ArrayList<>();
		// LIMIT 1 comes after the ORDER BY that select always ends with `ID`, so without other
		// ordering the match with the lowest id is returned.
		String sql = select(metadadosRegistro, filtros, null, valores) + " LIMIT 1";
		ResultSet rs = null;
		try {
			rs = executor().executar(sql, valores, false, true);
			// The ResultSet is read here and closed in finally, so nothing stays open after the
			// call.
			return rs.next() ? Util.converterResultSetEmRegistro(metadadosRegistro, rs, nomeBanco) : null;
		} catch (ExcecaoBanco | SQLException e) {
			throw erro(metadadosRegistro, e);
		} finally {
			executorSql.fechar(rs);
		}
	}

	@Override
	public IIteradorRegistro selecionarRegistrosFilhos(MetadadosRegistro metadadosRegistroFilho, long idPai, List<?> filtros) throws ExcecaoAcessoPersistencia {
		// The ID_PAI condition comes first, and the caller's filters are ANDed after it.
		return selecionar(metadadosRegistroFilho, comPai(idPai, filtros), null);
	}

	@Override
	public IIteradorRegistro selecionarTodosFilhos(MetadadosRegistro metadadosRegistroFilho, long idPai, List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia {
		return selecionar(metadadosRegistroFilho, comPai(idPai, null), ordenacao);
	}

	private static List<Object> comPai(long idPai, List<?> filtros) {
		List<Object> todos = new ArrayList<>();
		todos.add(new FiltroCampoValorComparador(EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), idPai, EnumComparadores.IGUAL));
		if (filtros != null) {
			todos.addAll(filtros);
		}
		return todos;
	}

	@Override
	public List<Registro> selecionarRegistrosAscendentes(Registro registro) throws ExcecaoAcessoPersistencia {
		List<Registro> ascendentes = new ArrayList<>();
		// Starts with the record itself and climbs one level per step, taking the parent type from
		// the metadata and the parent row from getIdPai. The climb stops when the type has no
		// parent type, the parent id is null, or no row has that id, so the list runs from the
		// record up to the highest ancestor found.
		for (Registro r = registro; r != null; ) {
			ascendentes.add(r);
			MetadadosRegistro pai = r.getMetadadosRegistro() == null ? null : r.getMetadadosRegistro().getMetadadosRegistroPai();
			r = pai == null || r.getIdPai() == null ? null : selecionarRegistro(pai, r.getIdPai());
		}
		return ascendentes;
	}

	@Override
	public IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		return selecionar(metadadosRegistro, filtros, null);
	}

	@Override
	public IIteradorRegistro selecionar(MetadadosRegistro metadadosRegistro, List<?> filtros, List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia {
		List<Object> valores = new ArrayList<>();
		String sql = select(metadadosRegistro, filtros, ordenacao, valores);
		try {
			// From here on the connected ResultSet belongs to the iterator; maximum 0 means no
			// limit.
			return new IteradorRegistro(executorSql, executor().executar(sql, valores, false, false), metadadosRegistro, nomeBanco, 0);
		} catch (ExcecaoBanco e) {
			throw erro(metadadosRegistro, e);
		}
	}

	@Override
	public IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		return selecionar(metadadosRegistro, null, null);
	}

	@Override
	public IIteradorRegistro selecionarTodos(MetadadosRegistro metadadosRegistro, List<? extends ParametrosOrdenacao> ordenacao) throws ExcecaoAcessoPersistencia {
		return selecionar(metadadosRegistro, null, ordenacao);
	}

	@Override
	public IIteradorRegistroScrollable selecionarTodosScrollable(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// The cast selects the filter overload, since a bare null would fit both the List and the
		// String idQuery overloads; blocks are 1000 rows.
		return selecionarScrollable(metadadosRegistro, (List<?>) null, null, 1000);
	}

	@Override
	public IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro, List<?> filtros, List<? extends ParametrosOrdenacao> ordenacao, long tamanhoBloco) throws ExcecaoAcessoPersistencia {
		List<Object> valores = new ArrayList<>();
		String sql = select(metadadosRegistro, filtros, ordenacao, valores);
		// Only the SQL and its values are prepared here; the iterator runs COUNT(*) and each block
		// read later as separate queries.
		return new IteradorRegistroScrollable(executor(), sql, valores, metadadosRegistro, nomeBanco, tamanhoBloco);
	}

	@Override
	public IIteradorRegistroScrollable selecionarScrollable(MetadadosRegistro metadadosRegistro, String idQuery, List<?> parametros, long tamanhoBloco) throws ExcecaoAcessoPersistencia {
		try {
			// The named query is expanded into SQL text plus bound values, so the scrollable
			// iterator can wrap it for counting and append LIMIT.
			SqlComValores sql = executor().getGeradorSqlDoXml().getSqlComValores(idQuery, provedor(parametros));
			return new IteradorRegistroScrollable(executorSql, sql.getSql(), sql.getValores(), metadadosRegistro, nomeBanco, tamanhoBloco);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public long selecionarQuantidade(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		return selecionarQuantidade(metadadosRegistro, null);
	}

	@Override
	public long selecionarQuantidade(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		List<Object> valores = new ArrayList<>();
		// Uses the same WHERE as the reads, so the count matches what selecionar returns for the
		// same filters.
		String sql = "SELECT COUNT(*) FROM " + tabela(metadadosRegistro) + where(metadadosRegistro, filtros, valores);
		return escalar(metadadosRegistro, sql, valores).longValue();
	}

	@Override
	public long selecionarQuantidadeRegistros(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		return selecionarQuantidade(metadadosRegistro, filtros);
	}

	/** Números gravados como no arquivo ("1.234,56") ou com ponto decimal; escala = casas do campo. */
	@Override
	public BigDecimal selecionarSoma(MetadadosRegistro metadadosRegistro, String idCampo, List<?> filtros) throws ExcecaoAcessoPersistencia {
		String c = coluna(metadadosRegistro, idCampo);
		List<Object> valores = new ArrayList<>();
		// For each row, a value with a comma is read in the file's format by dropping the dots and
		// turning the comma into a point, so "1.234,56" becomes 1234.56. Any other value is
		// trimmed and used as it is, as with "1234.56", and an empty one becomes NULL, which SUM
		// skips.
		String sql = "SELECT SUM(CAST(IF(" + c + " LIKE '%,%', REPLACE(REPLACE(" + c + ", '.', ''), ',', '.'), NULLIF(TRIM(" + c
				+ "), '')) AS DECIMAL(38,10))) FROM " + tabela(metadadosRegistro) + where(metadadosRegistro, filtros, valores);
		MetadadosCampo mc = metadadosRegistro.getMetadadosCampo(idCampo);
		// The sum is rounded half up to the field's decimal places, or to 2 when the metadata has
		// no field for idCampo; an empty table gives 0 at that scale, because escalar turns NULL
		// into ZERO.
		return escalar(metadadosRegistro, sql, valores).setScale(mc == null ? 2 : mc.getCasasDecimais(), RoundingMode.HALF_UP);
	}

	@Override
	public long selecionarMaiorIdDeUmRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// An empty table gives a NULL MAX, which escalar returns as 0.
		return escalar(metadadosRegistro, "SELECT MAX(ID) FROM " + tabela(metadadosRegistro), List.of()).longValue();
	}

	private BigDecimal escalar(MetadadosRegistro metadadosRegistro, String sql, List<?> valores) {
		ResultSet rs = null;
		try {
			rs = executor().executar(sql, valores, false, true);
			// No row and a NULL value both give ZERO, so callers never see null.
			BigDecimal valor = rs.next() ? rs.getBigDecimal(1) : null;
			return valor == null ? BigDecimal.ZERO : valor;
		} catch (ExcecaoBanco | SQLException e) {
			throw erro(metadadosRegistro, e);
		} finally {
			executorSql.fechar(rs);
		}
	}

	// ---------------------------------------------------------------- escrita

	/** Sem id (ou id &lt;= 0) o banco gera o id, que volta para o registro; ID_PAI nulo vale 0. */
	@Override
	public void inserir(Registro registro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro meta = registro.getMetadadosRegistro();
		// Sem pai (0) e com o tipo pai gravado uma só vez (0000, 0001, J900...), o registro é filho desse.
		MetadadosRegistro tipoPai = meta.getMetadadosRegistroPai();
		// The parent type is counted each time a record without a parent is inserted; with exactly
		// one row, the maximum id is that row's id, so a single parent row with ID 1 makes ID_PAI
		// 1.
		if ((registro.getIdPai() == null || registro.getIdPai() == 0L) && tipoPai != null && selecionarQuantidade(tipoPai) == 1) {
			registro.setIdPai(selecionarMaiorIdDeUmRegistro(tipoPai));
		}
		// An id greater than 0 is written explicitly; null or 0 or less leaves ID out of the
		// column list so the database generates it.
		boolean comId = registro.getId() != null && registro.getId() > 0;
		List<String> colunas = new ArrayList<>();
		List<Object> valores = new ArrayList<>();
		if (comId) {
			colunas.add("`ID`");
			valores.add(registro.getId());
		}
		// The hash is set on the object before the values are collected, so the row and the object
		// carry the same HASH.
		registro.setHash(registro.obterHashCalculado(nomeBanco));
		colunas.add("`ID_PAI`");
		// A null parent is written as 0, the value that the UPDATE below and later inserts of a
		// single parent row look for.
		valores.add(registro.getIdPai() == null ? 0L : registro.getIdPai());
		colunas.add("`LINHA_ARQUIVO`");
		valores.add(registro.getNumeroLinhaArquivo());
		colunas.add("`HASH`");
		valores.add(registro.getHash());
		// One column per distinct field id of the metadata; a field missing from the record is
		// written as an empty string.
		for (String campo : campos(meta)) {
			colunas.add(Util.entreCrases(campo));
			valores.add(valor(registro, campo));
		}
		String sql = "INSERT INTO " + tabela(meta) + " (" + String.join(", ", colunas) + ") VALUES ("
				+ "?, ".repeat(colunas.size() - 1) + "?)";
		try {
			Long gerado = executor().executarInsercao(sql, valores);
			// With an explicit id the returned key is ignored, and the record keeps its own id.
			if (!comId && gerado != null) {
				registro.setId(gerado);
			}
		} catch (ExcecaoBanco e) {
			throw erro(meta, e);
		}
		// Reached only after a successful insert; a failure leaves persistido and the altered
		// flags as they were.
		registro.setPersistido(true);
		limparAlteracoes(registro);
		// O único registro do tipo é o pai dos filhos gravados antes dele sem pai (0001 e 0990 antes do 0000).
		if (aposAlterarQuantidade(meta, registro, TipoIncremento.INCLUSAO) == 1) {
			// Runs for every child type and binds the new id, so only rows still at ID_PAI 0 are
			// reattached and rows that already have a parent are left alone.
			for (MetadadosRegistro filho : meta.getMetadadosRegistros()) {
				alterar(filho, "UPDATE " + tabela(filho) + " SET `ID_PAI` = ? WHERE `ID_PAI` = 0", List.of(registro.getId()));
			}
		}
	}

	@Override
	public void atualizar(Registro registro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro meta = registro.getMetadadosRegistro();
		// Rehashed before the UPDATE, so the stored HASH matches the new values.
		registro.setHash(registro.obterHashCalculado(nomeBanco));
		// LINHA_ARQUIVO is not in the SET list, so an update keeps the line number stored at
		// insertion.
		StringBuilder sql = new StringBuilder("UPDATE ").append(tabela(meta)).append(" SET `ID_PAI` = ?, `HASH` = ?");
		List<Object> valores = new ArrayList<>();
		valores.add(registro.getIdPai() == null ? 0L : registro.getIdPai());
		valores.add(registro.getHash());
		for (String campo : campos(meta)) {
			sql.append(", ").append(Util.entreCrases(campo)).append(" = ?");
			valores.add(valor(registro, campo));
		}
		sql.append(" WHERE `ID` = ?");
		// A record that was never inserted has no id and fails here, before any SQL runs.
		valores.add(idObrigatorio(registro));
		alterar(meta, sql.toString(), valores);
		limparAlteracoes(registro);
	}

	@Override
	public void atualizarCampo(Registro registro, String idCampo, String valor) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro meta = registro.getMetadadosRegistro();
		// coluna validates the field name before the record is touched, so an unknown field leaves
		// the object unchanged.
		String coluna = coluna(meta, idCampo);
		Campo campo = registro.getCampo(idCampo);
		// A field absent from the record is created from its metadata and added, so the in-memory
		// record matches the column being written.
		if (campo == null) {
			campo = new Campo(meta.getMetadadosCampo(idCampo), valor);
			registro.adicionarCampo(campo);
		}
		campo.setValor(valor);
		registro.setHash(registro.obterHashCalculado(nomeBanco));
		alterar(meta, "UPDATE " + tabela(meta) + " SET " + coluna + " = ?, `HASH` = ? WHERE `ID` = ?",
				List.of(valor == null ? "" : valor, registro.getHash(), idObrigatorio(registro)));
		// Only this field's flag is cleared, because only its column was written.
		campo.setAlterado(false);
	}

	/** Remove o registro e, antes, os seus descendentes (pelos tipos filhos do descritor). */
	@Override
	public void remover(Registro registro) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro meta = registro.getMetadadosRegistro();
		// A record without an id fails here, before any child is removed.
		long id = idObrigatorio(registro);
		for (MetadadosRegistro filho : meta.getMetadadosRegistros()) {
			List<Registro> filhos = new ArrayList<>();
			// The children of each type are gathered and the cursor closed before any removal, so
			// no connected ResultSet is open while the nested deletes run. Each child goes through
			// this same method, so deletion proceeds depth first down the whole tree.
			try (IIteradorRegistro it = selecionarRegistrosFilhos(filho, id, null)) {
				it.forEach(filhos::add);
			} catch (java.io.IOException e) {
				throw new ExcecaoAcessoPersistencia(e);
			}
			for (Registro f : filhos) {
				remover(f);
			}
		}
		alterar(meta, "DELETE FROM " + tabela(meta) + " WHERE `ID` = ?", List.of(id));
		registro.setPersistido(false);
		// Every removal, children included, recounts its own table for META_INF and sends EXCLUSAO
		// to the interceptor.
		aposAlterarQuantidade(meta, registro, TipoIncremento.EXCLUSAO);
	}

	@Override
	public void removerTodos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		removerTodos(metadadosRegistro, null);
	}

	/** Remove as linhas do tipo dado que atendem aos filtros (sem descer aos filhos). */
	@Override
	public void removerTodos(MetadadosRegistro metadadosRegistro, List<?> filtros) throws ExcecaoAcessoPersistencia {
		List<Object> valores = new ArrayList<>();
		// No interceptor notification is sent here; META_INF is recounted once at the end instead
		// of once per row.
		alterar(metadadosRegistro, "DELETE FROM " + tabela(metadadosRegistro) + where(metadadosRegistro, filtros, valores), valores);
		if (filtros == null || filtros.isEmpty()) {
			// Tabela vazia: os ids recomeçam de 1, e o registro regerado (a abertura de um bloco, que os
			// filhos apontam pelo id_pai 1) volta a ter o id de antes.
			alterar(metadadosRegistro, "ALTER TABLE " + tabela(metadadosRegistro) + " AUTO_INCREMENT = 1", new ArrayList<>());
		}
		atualizarMetaInf(metadadosRegistro);
	}

	@Override
	public void importarRegistro(long idPai, Registro registro, IRegistroDAO daoOrigem) throws ExcecaoAcessoPersistencia {
		MetadadosRegistro meta = registro.getMetadadosRegistro();
		// The copy starts without an id, so inserir generates one, and it gets new Campo objects,
		// so later changes to either record do not reach the other.
		Registro copia = new Registro();
		copia.setMetadadosRegistro(meta);
		copia.setIdPai(idPai);
		copia.setNumeroLinhaArquivo(registro.getNumeroLinhaArquivo());
		List<Campo> campos = new ArrayList<>();
		for (Campo c : registro.getCampos()) {
			Campo novo = new Campo(c.getID(), c.getValor());
			novo.setMetadadosCampo(c.getMetadadosCampo());
			campos.add(novo);
		}
		copia.setCampos(campos);
		inserir(copia);
		// A source record without an id has no children that can be looked up, so only the record
		// itself is copied.
		if (registro.getId() == null) {
			return;
		}
		for (MetadadosRegistro filho : meta.getMetadadosRegistros()) {
			List<Registro> filhos = new ArrayList<>();
			try (IIteradorRegistro it = daoOrigem.selecionarRegistrosFilhos(filho, registro.getId(), null)) {
				it.forEach(filhos::add);
			} catch (java.io.IOException e) {
				throw new ExcecaoAcessoPersistencia(e);
			}
			for (Registro f : filhos) {
				// Each child of the source is read from daoOrigem by the source id and inserted
				// here under the copy's new id, recursively, so the whole subtree is copied with
				// fresh ids.
				importarRegistro(copia.getId(), f, daoOrigem);
			}
		}
	}

	/** Acerta a linha da tabela do registro em META_INF com a quantidade atual de linhas. */
	public void atualizarMetaInf(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// Counts the rows only when META_INF is kept, which avoids a COUNT(*) otherwise.
		if (daoMetaInf != null) {
			atualizarMetaInf(metadadosRegistro, selecionarQuantidade(metadadosRegistro));
		}
	}

	private void atualizarMetaInf(MetadadosRegistro metadadosRegistro, long quantidade) throws ExcecaoAcessoPersistencia {
		if (daoMetaInf == null) {
			return;
		}
		// Table names are matched ignoring case: both the cache keys and the lookup are
		// lower-cased with Locale.ROOT, so no locale-specific case rules apply.
		String nome = Util.nomeTabela(metadadosRegistro);
		try {
			synchronized (this) {
				// The first call reads every META_INF row into the cache; later calls use only the
				// cache.
				if (metaInfs == null) {
					metaInfs = new HashMap<>();
					for (MetaInf m : daoMetaInf.selecionarTodosOsObjetos(false)) {
						metaInfs.put(m.getNomeTabela().toLowerCase(Locale.ROOT), m);
					}
				}
				MetaInf metaInf = metaInfs.get(nome.toLowerCase(Locale.ROOT));
				if (metaInf == null) {
					metaInf = new MetaInf();
					metaInf.setNomeTabela(nome);
					metaInf.setTamanhoTabela(quantidade);
					daoMetaInf.inserirObjeto(metaInf);
					daoMetaInf.atualizar(metaInf); // o hash inclui o id, que só existe depois da inclusão
					metaInfs.put(nome.toLowerCase(Locale.ROOT), metaInf);
				} else if (metaInf.getTamanhoTabela() != quantidade) {
					metaInf.setTamanhoTabela(quantidade);
					daoMetaInf.atualizar(metaInf);
				}
			}
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia("Falha ao atualizar META_INF de " + nome + ": " + e.getMessage(), e);
		}
	}

	/** Acerta META_INF e avisa o interceptador; devolve a quantidade de linhas do tipo, contada uma vez para os dois. */
	private long aposAlterarQuantidade(MetadadosRegistro meta, Registro registro, TipoIncremento tipo) {
		// One COUNT(*) serves both META_INF and the return value that inserir tests against 1.
		long quantidade = selecionarQuantidade(meta);
		atualizarMetaInf(meta, quantidade);
		if (interceptador != null) {
			interceptador.aposAlteracao(registro, tipo);
		}
		return quantidade;
	}

	// ---------------------------------------------------------------- transação

	@Override
	public void abrirTransacao() throws ExcecaoAcessoPersistencia {
		try {
			// Delegates to the executor's session; without an executor it fails as unopened.
			executor().getSessao().abrirTransacao();
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void commitTransacao() throws ExcecaoAcessoPersistencia {
		try {
			executor().getSessao().commitTransacao();
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void rollBackTransacao() throws ExcecaoAcessoPersistencia {
		try {
			executor().getSessao().rollBackTransacao();
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public boolean isTransacaoAberta() {
		// Reports false when unopened instead of throwing.
		return executorSql != null && executorSql.getSessao().temTransacaoAberta();
	}

	// ---------------------------------------------------------------- SQL

	private String select(MetadadosRegistro meta, List<?> filtros, List<? extends ParametrosOrdenacao> ordenacao, List<Object> valores) {
		// WHERE is built first, so its values come first in valores; the ordering binds none.
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(tabela(meta)).append(where(meta, filtros, valores));
		List<String> ordem = new ArrayList<>();
		for (ParametrosOrdenacao o : ordenacao == null ? List.<ParametrosOrdenacao>of() : ordenacao) {
			String expressao = o.getParametroFuncaoOrdenacao();
			// A name that is a column is used as that quoted column; anything else must match
			// EXPRESSAO_ORDENACAO, and a null expression is rejected.
			String alvo = colunaOuNulo(meta, expressao);
			if (alvo == null) {
				if (expressao == null || !EXPRESSAO_ORDENACAO.matcher(expressao).matches()) {
					throw new ExcecaoAcessoPersistencia("Ordenação inválida para o registro " + meta.getId() + ": " + expressao);
				}
				alvo = expressao;
			}
			// A missing direction means ascending.
			ordem.add(alvo + " " + (o.getOrdenacao() == null ? EnumOrdenacaoConsulta.ASCENDENTE : o.getOrdenacao()).getSql());
		}
		// `ID` is always the last key, so ties follow the ID, and so does the whole order when no
		// ordering is given.
		ordem.add("`ID`");
		return sql.append(" ORDER BY ").append(String.join(", ", ordem)).toString();
	}

	/** WHERE dos filtros (FiltroCampoValorComparador, ou ParametroCampoValor = igualdade), valores como parâmetros. */
	private String where(MetadadosRegistro meta, List<?> filtros, List<Object> valores) {
		List<String> condicoes = new ArrayList<>();
		// Filters are ANDed in the given order, and every value is bound rather than written into
		// the SQL. For example, [(ID_PAI, "7"), (COD, null, IGUAL)] gives " WHERE `ID_PAI`
		// <IGUAL's operator> ? AND `COD` IS NULL" with valores ["7"].
		for (Object f : filtros == null ? List.of() : filtros) {
			String campo;
			String valor;
			EnumComparadores comparador = EnumComparadores.IGUAL;
			if (f instanceof FiltroCampoValorComparador) {
				FiltroCampoValorComparador filtro = (FiltroCampoValorComparador) f;
				campo = filtro.getId();
				valor = filtro.getValor();
				comparador = filtro.getComparador() == null ? EnumComparadores.IGUAL : filtro.getComparador();
			} else if (f instanceof ParametroCampoValor) {
				campo = ((ParametroCampoValor) f).getId();
				valor = ((ParametroCampoValor) f).getValor();
			} else {
				// A null element fails as well, reported with the class name null.
				throw new ExcecaoAcessoPersistencia("Filtro não suportado: " + (f == null ? null : f.getClass().getName()));
			}
			String coluna = coluna(meta, campo);
			// A null value with IGUAL or DIFERENTE becomes IS NULL or IS NOT NULL, since a
			// comparison with NULL never matches in SQL; with any other comparator the null is
			// bound as a parameter.
			if (valor == null && (comparador == EnumComparadores.IGUAL || comparador == EnumComparadores.DIFERENTE)) {
				condicoes.add(coluna + (comparador == EnumComparadores.IGUAL ? " IS NULL" : " IS NOT NULL"));
			} else {
				condicoes.add(coluna + " " + comparador.getOperadorSql() + " ?");
				valores.add(valor);
			}
		}
		// Without conditions the result is an empty string, so callers can append it directly.
		return condicoes.isEmpty() ? "" : " WHERE " + String.join(" AND ", condicoes);
	}

	/** `coluna` do campo (ou coluna estrutural) do registro; outro nome é erro. */
	private static String coluna(MetadadosRegistro meta, String campo) {
		String coluna = colunaOuNulo(meta, campo);
		if (coluna == null) {
			throw new ExcecaoAcessoPersistencia("O registro " + meta.getId() + " não tem o campo " + campo + ".");
		}
		return coluna;
	}

	private static String colunaOuNulo(MetadadosRegistro meta, String campo) {
		if (campo == null) {
			return null;
		}
		// The name is trimmed and compared ignoring case, first against the four structural names
		// and then against the field ids, and the result uses the stored spelling; for example "
		// vl_doc " for a field VL_DOC gives VL_DOC passed through Util.entreCrases.
		String nome = campo.trim();
		for (String estrutural : new String[] { EnumVepCamposEstruturais.ID.getNomeCampo(),
				EnumVepCamposEstruturais.ID_PAI.getNomeCampo(), Util.LINHA_ARQUIVO, Util.HASH }) {
			if (estrutural.equalsIgnoreCase(nome)) {
				return "`" + estrutural + "`";
			}
		}
		for (MetadadosCampo mc : meta.getMetadadosCampos()) {
			if (mc.getId().equalsIgnoreCase(nome)) {
				return Util.entreCrases(mc.getId());
			}
		}
		return null;
	}

	/** Ids dos campos do registro, sem repetição (a tabela tem uma coluna por id). */
	private static List<String> campos(MetadadosRegistro meta) {
		List<String> ids = new ArrayList<>();
		for (MetadadosCampo mc : meta.getMetadadosCampos()) {
			// Duplicates are detected ignoring case and the first spelling is kept, since MySQL
			// column names are not case-sensitive.
			if (ids.stream().noneMatch(mc.getId()::equalsIgnoreCase)) {
				ids.add(mc.getId());
			}
		}
		return ids;
	}

	private static String valor(Registro registro, String campo) {
		Campo c = registro.getCampo(campo);
		// A missing field and a null value both give "", so inserir and atualizar never write NULL
		// into these columns.
		return c == null || c.getValor() == null ? "" : c.getValor();
	}

	private static long idObrigatorio(Registro registro) {
		if (registro.getId() == null) {
			throw new ExcecaoAcessoPersistencia("O registro " + registro.getMetadadosRegistro() + " não tem id (não foi gravado).");
		}
		return registro.getId();
	}

	private static void limparAlteracoes(Registro registro) {
		for (Campo c : registro.getCampos()) {
			c.setAlterado(false);
		}
	}

	private static String tabela(MetadadosRegistro meta) {
		// Table names are always taken from here, so a record without metadata fails before any
		// SQL is sent.
		if (meta == null) {
			throw new ExcecaoAcessoPersistencia("Registro sem metadados.");
		}
		return Util.entreCrases(Util.nomeTabela(meta));
	}

	private void alterar(MetadadosRegistro meta, String sql, List<?> valores) {
		try {
			executor().executar(sql, valores, true, false);
		} catch (ExcecaoBanco e) {
			throw erro(meta, e);
		}
	}

	private static ExcecaoAcessoPersistencia erro(MetadadosRegistro meta, Exception e) {
		// The message names the record type, or "?" when there is no metadata, and keeps the
		// original exception as its cause.
		return new ExcecaoAcessoPersistencia("Falha no acesso ao registro " + (meta == null ? "?" : meta.getId()) + ": "
				+ e.getMessage(), e);
	}
}
