/*
 * Lets callers jump to any row of a query by position without holding a connection open. The row
 * count is fetched once and cached. indice reloads the block containing the requested position
 * whenever that position lies outside the block held. hasNext, next, proximo and primeiro walk the
 * positions from zero through indice.
 */
package br.gov.tordetra.vepxml.persistenciabd.dao.registro;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistroScrollable;
import br.gov.tordetra.vepxml.persistenciabd.util.Util;

/**
 * Cursor por posição: lê o bloco de linhas que contém a posição pedida ("LIMIT início, tamanho",
 * desconectado) e guarda só esse bloco. A quantidade vem de um SELECT COUNT(*) sobre a consulta.
 */
public class IteradorRegistroScrollable implements IIteradorRegistroScrollable {

	private final IExecutorSql executorSql;

	private final String sql;

	/**
	 * Bound in order to the ? markers of sql; the block reads append the LIMIT offset and size
	 * after them.
	 */
	private final List<?> valores;

	private final MetadadosRegistro metadadosRegistro;

	private final String nomeBanco;

	private final long tamanhoBloco;

	/**
	 * Cached by the first getQuantidade call and never refreshed, so rows written afterwards do
	 * not change hasNext or the range indice accepts.
	 */
	private Long quantidade;

	/**
	 * -1 means no block is loaded; fechar sets it back to -1.
	 */
	private long inicioBloco = -1;

	private List<Registro> bloco = new ArrayList<>();

	/**
	 * Position of the record that next() returns; primeiro resets it to 0.
	 */
	private long posicao;

	/** sql: a consulta, sem LIMIT; valores: os dos seus marcadores "?". */
	public IteradorRegistroScrollable(IExecutorSql executorSql, String sql, List<?> valores,
			MetadadosRegistro metadadosRegistro, String nomeBanco, long tamanhoBloco) {
		this.executorSql = executorSql;
		// Trailing semicolons and blanks are removed so the query can be wrapped as a subquery for
		// COUNT(*) and followed by LIMIT; for example "SELECT * FROM t ; " becomes "SELECT * FROM
		// t".
		this.sql = sql.trim().replaceFirst("[;\\s]+$", "");
		this.valores = valores;
		this.metadadosRegistro = metadadosRegistro;
		this.nomeBanco = nomeBanco;
		// A block size of zero or less falls back to 1000 rows.
		this.tamanhoBloco = tamanhoBloco < 1 ? 1000 : tamanhoBloco;
	}

	@Override
	public long getQuantidade() throws ExcecaoAcessoPersistencia {
		if (quantidade == null) {
			ResultSet rs = null;
			try {
				// MySQL requires an alias on a derived table, hence "consulta".
				rs = executorSql.executar("SELECT COUNT(*) FROM (" + sql + ") consulta", valores, false, true);
				quantidade = rs.next() ? rs.getLong(1) : 0L;
			} catch (ExcecaoBanco | SQLException e) {
				throw new ExcecaoAcessoPersistencia("Falha ao contar os registros: " + e.getMessage(), e);
			} finally {
				executorSql.fechar(rs);
			}
		}
		return quantidade;
	}

	@Override
	public Registro indice(long indice) throws ExcecaoAcessoPersistencia {
		// Out-of-range positions, including every position on an empty result, return null without
		// reading a block.
		if (indice < 0 || indice >= getQuantidade()) {
			return null;
		}
		if (inicioBloco < 0 || indice < inicioBloco || indice >= inicioBloco + bloco.size()) {
			// Rounds down to a multiple of the block size: with tamanhoBloco 1000, indice 2345
			// loads the rows from offset 2000 and returns element 345 of that block.
			long inicio = indice / tamanhoBloco * tamanhoBloco;
			// Copied so that the LIMIT values are not added to the list that getQuantidade and
			// later block reads also use.
			List<Object> comLimite = new ArrayList<>(valores);
			comLimite.add(inicio);
			comLimite.add(tamanhoBloco);
			List<Registro> lidos = new ArrayList<>();
			ResultSet rs = null;
			try {
				rs = executorSql.executar(sql + " LIMIT ?, ?", comLimite, false, true);
				while (rs.next()) {
					lidos.add(metadadosRegistro == null ? Util.converterResultSetEmRegistroGenerico(rs)
							: Util.converterResultSetEmRegistro(metadadosRegistro, rs, nomeBanco));
				}
			} catch (ExcecaoBanco | SQLException e) {
				throw new ExcecaoAcessoPersistencia("Falha ao ler os registros: " + e.getMessage(), e);
			} finally {
				executorSql.fechar(rs);
			}
			// The block and its start are replaced only after a complete, successful read.
			bloco = lidos;
			inicioBloco = inicio;
		}
		int i = (int) (indice - inicioBloco);
		// A block shorter than expected, for example because rows were deleted after counting,
		// gives null instead of an index error.
		return i < bloco.size() ? bloco.get(i) : null;
	}

	@Override
	public Registro primeiro() throws ExcecaoAcessoPersistencia {
		posicao = 0;
		return indice(0);
	}

	@Override
	public boolean hasNext() {
		return posicao < getQuantidade();
	}

	@Override
	public Registro next() {
		Registro registro = hasNext() ? indice(posicao) : null;
		if (registro == null) {
			// A null from indice, such as a row gone since counting, becomes
			// NoSuchElementException as java.util.Iterator requires, and the position does not
			// advance.
			throw new NoSuchElementException();
		}
		posicao++;
		return registro;
	}

	@Override
	public Registro proximo() throws ExcecaoAcessoPersistencia {
		return hasNext() ? next() : null;
	}

	/** Nada fica aberto entre leituras; só descarta o bloco guardado. */
	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		bloco = new ArrayList<>();
		inicioBloco = -1;
	}
}
