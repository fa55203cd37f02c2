/*
 * Stores the validation inconsistencies with hand-written SQL through the shared executor. Each
 * public method first makes sure the table exists, once per instance. Insertion binds eleven
 * values in the column order of its INSERT and writes the generated id back into the object.
 * Reading is either the overall verdict, computed by one aggregate query, or pages of rows ordered
 * by id.
 */
package br.gov.tordetra.vepxml.persistenciabd.dao.inconsistencia;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IteradorPaginas;
import br.gov.tordetra.vepxml.persistencia.dao.IInconsistenciaDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas;
import br.gov.tordetra.vepxml.validador.resultado.EnumResultadoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * As inconsistências da validação na tabela "inconsistencia" do banco da escrituração (criada,
 * se falta, na primeira vez). As páginas trazem as colunas na ordem de SQL_CRIAR_TABELA.
 */
public class InconsistenciaDAO<T> implements IInconsistenciaDAO<T> {

	/**
	 * The index idx_inconsistencia_tipo is on the column that getResultadoValidacao compares with
	 * the ERRO code.
	 */
	public static final String SQL_CRIAR_TABELA = "CREATE TABLE IF NOT EXISTS inconsistencia ("
			+ "id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, tipo VARCHAR(2), identificador VARCHAR(255), "
			+ "identificador_campo VARCHAR(255), valor_campo TEXT, valor_esperado TEXT, nome_registro VARCHAR(60), "
			+ "valor_registro TEXT, linha_arquivo BIGINT, id_registro BIGINT, id_registro_pai BIGINT, "
			+ "parametros_mensagem TEXT, KEY idx_inconsistencia_tipo (tipo))";

	private final IExecutorSql executorSql;

	/**
	 * Set only after the CREATE has succeeded, so a failed attempt is tried again on the next
	 * call.
	 */
	private boolean tabelaVerificada;

	public InconsistenciaDAO(IExecutorSql executorSql) {
		this.executorSql = executorSql;
	}

	private void garantirTabela() throws ExcecaoBanco {
		if (!tabelaVerificada) {
			executorSql.executar(SQL_CRIAR_TABELA, null, true, false);
			tabelaVerificada = true;
		}
	}

	@Override
	public void inserir(T objeto) throws ExcecaoAcessoPersistencia {
		// Only Inconsistencia objects are accepted; anything else, null included, fails before the
		// table is touched.
		if (!(objeto instanceof Inconsistencia)) {
			throw new ExcecaoAcessoPersistencia("Não é uma Inconsistencia: " + objeto);
		}
		Inconsistencia i = (Inconsistencia) objeto;
		// The order of these values must match the column list of the INSERT below, since they are
		// bound by position.
		List<Object> valores = new ArrayList<>();
		// The type is stored by its getCodigo() code, or as NULL when the inconsistency has no
		// type.
		valores.add(i.getTipo() == null ? null : i.getTipo().getCodigo());
		valores.add(i.getIdentificador());
		valores.add(i.getIdentificadorCampo());
		valores.add(i.getValorCampo());
		valores.add(i.getValorEsperado());
		valores.add(i.getNomeRegistro());
		valores.add(i.getValorRegistro());
		valores.add(i.getLinhaArquivo());
		valores.add(i.getIdRegistro());
		valores.add(i.getIdRegistroPai());
		valores.add(i.getParametrosMensagemBanco());
		try {
			garantirTabela();
			Long id = executorSql.executarInsercao("INSERT INTO inconsistencia (tipo, identificador, identificador_campo, "
					+ "valor_campo, valor_esperado, nome_registro, valor_registro, linha_arquivo, id_registro, "
					+ "id_registro_pai, parametros_mensagem) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", valores);
			// The generated id is copied back only when the executor returns one.
			if (id != null) {
				i.setId(id);
			}
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	@Override
	public void removerTodos() throws ExcecaoAcessoPersistencia {
		try {
			garantirTabela();
			// DELETE FROM empties the rows but keeps the table and its AUTO_INCREMENT counter.
			executorSql.executar("DELETE FROM inconsistencia", null, true, false);
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}

	/** ERRO se há algum erro, ADVERTENCIA se só advertências, SUCESSO se nenhuma. */
	@Override
	public int getResultadoValidacao() throws ExcecaoAcessoPersistencia {
		ResultSet rs = null;
		try {
			garantirTabela();
			// SUM(tipo = ?) counts the ERRO rows because MySQL evaluates the comparison as 1 or 0,
			// and on an empty table SUM is NULL, which getLong reads as 0. For example, 3 rows
			// with 1 ERRO give ERRO, 2 rows without ERRO give ADVERTENCIA, and 0 rows give
			// SUCESSO.
			rs = executorSql.executar("SELECT SUM(tipo = ?), COUNT(*) FROM inconsistencia",
					List.of(EnumTipoInconsistencia.ERRO.getCodigo()), false, true);
			// An aggregate without GROUP BY always returns one row, so the result of next() is not
			// checked.
			rs.next();
			EnumResultadoValidacao r = rs.getLong(1) > 0 ? EnumResultadoValidacao.ERRO
					: rs.getLong(2) > 0 ? EnumResultadoValidacao.ADVERTENCIA : EnumResultadoValidacao.SUCESSO;
			return r.getCodigoResultado();
		} catch (ExcecaoBanco | SQLException e) {
			throw new ExcecaoAcessoPersistencia(e);
		} finally {
			executorSql.fechar(rs);
		}
	}

	@Override
	public IIteradorPaginas<T> selecionarTodosPaginado(long tamanhoPagina) throws ExcecaoAcessoPersistencia {
		try {
			garantirTabela();
		} catch (ExcecaoBanco e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
		// Starts at page 1; ORDER BY id keeps the pages in insertion order.
		return new IteradorPaginas<T>(executorSql, "SELECT * FROM inconsistencia ORDER BY id", List.of(), 1L, tamanhoPagina);
	}
}
