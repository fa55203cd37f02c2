package br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao;

import java.sql.ResultSet;
import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;

/**
 * Pagina uma consulta acrescentando "LIMIT início, quantidade" ao seu SQL (que não deve ter
 * LIMIT). Sem tamanho de página, a primeira página traz tudo e as seguintes vêm vazias. Cada
 * página usa uma conexão, fechada ao pedir a próxima ou ao fechar o iterador.
 */
public class IteradorPaginas<T> implements br.gov.tordetra.vepxml.persistencia.iterador.IIteradorPaginas<T> {

	private final IExecutorSql executorSql;

	private final String sql;

	private final List<?> valores;

	private final Long registrosPorPagina;

	private long proximaPagina;

	private ResultSet paginaAtual;

	public IteradorPaginas(IExecutorSql executorSql, String sql, List<?> valores, Long paginaInicial, Long registrosPorPagina) {
		this.executorSql = executorSql;
		// The trailing ";" is removed, otherwise the LIMIT appended later would follow the
		// delimiter.
		this.sql = sql.trim().replaceFirst("[;\\s]+$", "");
		this.valores = valores;
		// Pages are numbered from 1; null or below 1 becomes 1.
		this.proximaPagina = paginaInicial == null || paginaInicial < 1 ? 1 : paginaInicial;
		// Null or below 1 means no paging.
		this.registrosPorPagina = registrosPorPagina == null || registrosPorPagina < 1 ? null : registrosPorPagina;
	}

	@Override
	public ResultSet irParaProximaPagina() throws ExcecaoBanco {
		// The previous page is closed first, so it cannot be read after the next one is requested.
		fecharIterador();
		String limite;
		if (registrosPorPagina != null) {
			// Example: page 3 with 50 per page gives " LIMIT 100, 50".
			limite = " LIMIT " + (proximaPagina - 1) * registrosPorPagina + ", " + registrosPorPagina;
		} else {
			// Without a page size, page 1 gets the whole result and later pages get LIMIT 0, which
			// is always empty.
			limite = proximaPagina == 1 ? "" : " LIMIT 0";
		}
		proximaPagina++;
		paginaAtual = executorSql.executar(sql + limite, valores, false, false);
		return paginaAtual;
	}

	@Override
	public void fecharIterador() throws ExcecaoBanco {
		executorSql.fechar(paginaAtual);
		paginaAtual = null;
	}
}
