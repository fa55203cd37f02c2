package br.gov.tordetra.vepxml.persistenciabd.dao.registro;

import java.sql.ResultSet;
import java.sql.SQLException;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistenciabd.util.Util;

/**
 * Cursor sobre um ResultSet conectado: cada linha vira um registro do tipo dado (ou genérico, sem
 * tipo). Ao chegar ao fim (ou ao máximo de linhas) fecha sozinho o ResultSet e a sua conexão.
 */
public class IteradorRegistro implements IIteradorRegistro {

	private final IExecutorSql executorSql;

	private final MetadadosRegistro metadadosRegistro;

	private final String nomeBanco;

	private final long maximo;

	/**
	 * This is null once closed; after that, hasNext always answers false.
	 */
	private ResultSet resultSet;

	/**
	 * This is a one-record lookahead. hasNext reads and converts a row only when it is empty, so
	 * repeated hasNext calls do not skip rows.
	 */
	private Registro seguinte;

	private long entregues;

	private boolean comColunasDaConsulta;

	/** maximo &lt;= 0: sem limite. metadadosRegistro nulo: registros genéricos. */
	public IteradorRegistro(IExecutorSql executorSql, ResultSet resultSet, MetadadosRegistro metadadosRegistro,
			String nomeBanco, long maximo) {
		this.executorSql = executorSql;
		this.resultSet = resultSet;
		this.metadadosRegistro = metadadosRegistro;
		this.nomeBanco = nomeBanco;
		this.maximo = maximo;
	}

	/** Como o anterior; as linhas de uma consulta nomeada trazem também as colunas que não são campos do registro. */
	IteradorRegistro(IExecutorSql executorSql, ResultSet resultSet, MetadadosRegistro metadadosRegistro, String nomeBanco,
			long maximo, boolean comColunasDaConsulta) {
		this(executorSql, resultSet, metadadosRegistro, nomeBanco, maximo);
		this.comColunasDaConsulta = comColunasDaConsulta;
	}

	@Override
	public boolean hasNext() {
		if (seguinte != null) {
			return true;
		}
		if (resultSet == null) {
			return false;
		}
		try {
			// The limit is tested before next(), so no row past the maximum is read. Example: with
			// maximo 10, the 11th call closes the cursor after 10 records.
			if ((maximo > 0 && entregues >= maximo) || !resultSet.next()) {
				fechar();
				return false;
			}
			seguinte = metadadosRegistro == null ? Util.converterResultSetEmRegistroGenerico(resultSet)
					: Util.converterResultSetEmRegistro(metadadosRegistro, resultSet, nomeBanco, comColunasDaConsulta);
			return true;
		} catch (SQLException e) {
			// On any failure the result set and its connection are released before the error
			// propagates.
			fechar();
			throw new ExcecaoAcessoPersistencia("Falha ao ler os registros: " + e.getMessage(), e);
		} catch (RuntimeException e) {
			fechar();
			throw e;
		}
	}

	/** O próximo registro; ao fim, null (como proximo), que é o que os chamadores do programa testam. */
	@Override
	public Registro next() {
		if (!hasNext()) {
			return null;
		}
		Registro registro = seguinte;
		seguinte = null;
		// This counts records handed out, not rows read; the lookahead row does not count until it
		// is delivered.
		entregues++;
		return registro;
	}

	@Override
	public Registro proximo() throws ExcecaoAcessoPersistencia {
		return hasNext() ? next() : null;
	}

	@Override
	public void fechar() throws ExcecaoAcessoPersistencia {
		// Safe to call repeatedly; only the first call releases the result set.
		if (resultSet != null) {
			executorSql.fechar(resultSet);
			resultSet = null;
		}
	}
}
