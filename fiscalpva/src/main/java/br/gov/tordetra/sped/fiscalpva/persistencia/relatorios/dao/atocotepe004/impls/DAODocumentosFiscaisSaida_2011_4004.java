/*
 * Reads outgoing fiscal documents for the 2011/4004 layout from the embedded database, returning
 * ResultSets or a page iterator. Before the heavier reports run, auxiliary tables for the outgoing
 * documents and their total summaries are rebuilt. This happens only when houveAlteracoesBanco
 * finds that the docsaida table is missing or that the database reports changes. For the loading
 * and analytic queries, an idDescritor above 17000 selects the _17000 query variant; any other
 * value, including the default 0, keeps the 2011_4004 variant. So setIdDescritor must be called
 * before those methods for the newer variant to apply. Counts are read from the first column of
 * the result and default to 0 when no row comes back.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe004.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisSaida;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAODocumentosFiscaisSaida_2011_4004 extends DaoGenericoAbstrato implements
		IDaoDocumentosFiscaisSaida {

	/**
	 * Stays 0 until setIdDescritor is called, and 0 selects the 2011_4004 queries.
	 */
	protected int idDescritor;
	
	/**
	 * Holds the count from the most recent getQuantidadeDeDocumentosDeSaidaPorPeriodo call.
	 */
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo = 0;
	/**
	 * Read only by the deprecated paging methods. With the initial values -1 and 0,
	 * existeMaisPaginas returns true (-1 < 0) and ultimaPagina returns false.
	 */
	private Integer paginaAtual = -1;
	private Integer totalPaginas = 0;
	int regs = 0;

	@Inject
	public DAODocumentosFiscaisSaida_2011_4004(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public void carregarTabelaAuxiliarDeDocumentosDeSaida()
			throws ExcecaoBanco {
		// When no change is detected, the auxiliary tables from an earlier run are kept and
		// nothing is executed.
		if (houveAlteracoesBanco()){
			// The four drops run before any load, so each table is created again from scratch. The
			// summary-totals table is then loaded and indexed before the outgoing-documents
			// auxiliary table is loaded.
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_DOCSAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_UDDATE_TABLE.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					getQueryCarregarTabelaAuxiliarResumoToraisSaida(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);			
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					getQueryDocumentosSaidaCarregarTabelaAuxiliar(), null);
	    }
	}

	protected String getQueryCarregarTabelaAuxiliarResumoToraisSaida() {
		String query = EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_2011_4004.getId();
		// For example, a descriptor of 17001 picks the _17000 query, while exactly 17000 keeps the
		// 2011_4004 query.
		if (this.idDescritor > 17000) {
			query = EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_17000.getId();
		}
		return query;
	}
	
	protected String getQueryDocumentosSaidaCarregarTabelaAuxiliar() {
		String query = EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_CARREGAR_TABELA_AUXILIAR_2011_4004.getId();
		if (this.idDescritor > 17000) {
			query = EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_CARREGAR_TABELA_AUXILIAR_17000.getId();
		}
		return query;
	}

	/**
	 * Any row returned by the existence query counts as proof that the table exists. The table is
	 * created only when no row comes back.
	 */
	private void criaTabelaUpdateSeNaoExiste() throws ExcecaoBanco {
		try {
			boolean existeTabelaUpdateTable = false;
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.QUERY_EXISTE_TABELA_UPDATE_TABLE
							.getId(), null);
			while (rs.next()) {
				existeTabelaUpdateTable = true;
			}

			if (!existeTabelaUpdateTable) {
				// The result of the create statement is ignored.
				rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesDocumentosFiscaisSaida.QUERY_CRIAR_TABELA_CONTROLE_ATUALIZACAO
								.getId(), null);
			}

		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/**
	 * Returns true when the docsaida check yields 0 or no row, so the auxiliary tables must be
	 * built. Otherwise it returns true only when the change count is positive: a count of 3 gives
	 * true, while 0 or no row gives false. SQLExceptions are rethrown as ExcecaoBanco through
	 * FabricaExcecao.
	 */
	private boolean houveAlteracoesBanco() throws ExcecaoBanco {
		try {
			// The control table must exist before the change-count query below can read it.
			criaTabelaUpdateSeNaoExiste();

			int totalAlteracoes = 0;
			int existeTabelaDocSaida = 0;
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("tabela", "docsaida");
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.QUERY_EXISTE_TABELA.getId(),
					null);
			// Only the last row's first column is kept. A query that returns no row leaves the
			// value at 0.
			while (rs.next()) {
				existeTabelaDocSaida = rs.getInt(1);
			}
			// With no docsaida table there is nothing to compare against, so a full rebuild is
			// reported.
			if (existeTabelaDocSaida == 0) {
				return true;
			}

			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.QUERY_VERIFICA_SE_HOUVE_ALTERACOES
							.getId(), null);
			while (rs.next()) {
				totalAlteracoes = rs.getInt(1);
			}
			if (totalAlteracoes <= 0) {
				return false;
			} else {
				return true;
			}

		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	@Override
	public Long getQuantidadeDeDocumentosDeSaida() throws ExcecaoBanco {
		try {
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_GET_TOTAL
							.getId(), null);
			// When there are no rows, 0 is returned.
			Long resultado = 0l;
			try {
				if (rs.next()) {
					resultado = rs.getLong(1);
				}
			} finally {
				// The connection is closed whether or not a row has been read.
				rs.getStatement().getConnection().close();
			}

			return resultado;

		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	@Override
	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco {
		try {			
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);

			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_GET_TOTAL_POR_PERIODO
							.getId(), provedor);
			Integer resultado = 0;
			// With no row the count stays 0.
			if (rs.next()) {
				resultado = rs.getInt(1);
			}						
			// The statement's connection is wrapped in a ConnectionDelegator and closed once the
			// count has been read.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
			// The count is stored in the field as well as returned.
			quantidadeDeDocumentosDeSaidaPorPeriodo = resultado;
			return quantidadeDeDocumentosDeSaidaPorPeriodo;

		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	@Override
	public IIteradorPaginas getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina)
			throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// A null period id throws NullPointerException here, before any query runs.
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());

		// Runs the same query as the ResultSet overload below, but returns pages of
		// qtdRegistrosPorPagina rows through an iterator.
		return super
				.executarQueryDoXmlPaginada(
						EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO
								.getId(), provedor, qtdRegistrosPorPagina);
	}

	@Override
	public ResultSet getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao)
			throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO
								.getId(), provedor);
	}

	@Deprecated
	public Integer getPaginaAtual() {
		return paginaAtual;
	}

	@Override
	@Deprecated
	public boolean existeMaisPaginas() {
		// A single page never has more pages to come. Otherwise, for example, paginaAtual 2
		// against totalPaginas 3 gives true.
		if (totalPaginas == 1) {
			return false;
		}

		return paginaAtual < totalPaginas;
	}

	@Override
	@Deprecated
	public boolean ultimaPagina() {
		// With more than one page, only paginaAtual equal to totalPaginas counts as the last page:
		// 3 of 3 gives true, 2 of 3 gives false.
		if (totalPaginas == 1) {
			return true;
		} else {
			return paginaAtual == totalPaginas;
		}
	}

	@Override
	public ResultSet getRegistroAnaliticoSaida(String strId_pai, String reg)
			throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Both the parent key and the record type are bound by name for the analytic query, whose
		// variant depends on idDescritor.
		provedor.adicionarParametro("strId_pai", strId_pai);
		provedor.adicionarParametro("reg", reg);

		return super
				.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						getQueryRegistrosAnaliticoSaida(), provedor);
	}
	
	protected String getQueryRegistrosAnaliticoSaida() {
		String query = EnumQueriesDocumentosFiscaisSaida.QUERY_REGISTROS_ANALITICO_SAIDA_2011_4004.getId();
		if (this.idDescritor > 17000) {
			query = EnumQueriesDocumentosFiscaisSaida.QUERY_REGISTROS_ANALITICO_SAIDA_17000.getId();
		}
		return query;
	}

	@Override
	public ResultSet getObservacoesLancamentoOutrosRegistros(
			String strChaveRegAnalitico) throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strChaveRegAnalitico",
				strChaveRegAnalitico);

		return super
				.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesDocumentosFiscaisSaida.QUERY_OBSERVACOES_OUTROS_REGISTROS_SAIDA
								.getId(), provedor);
	}

	@Override
	public ResultSet getObservacoesLancamentoC100(
			String strId) throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId",
				strId);

		return super
				.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesDocumentosFiscaisSaida.QUERY_OBSERVACOES_C100_SAIDA
								.getId(), provedor);
	}

	@Override
	public ResultSet getAjusteDFC100(String strId)
			throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId",
				strId);

		return super
				.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesDocumentosFiscaisSaida.QUERY_AJUSTE_SAIDA
								.getId(), provedor);

	}

	@Override
	public ResultSet getResumoTotaisSaida(String idE100ComPeriodo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());
		// When changes are detected, only the summary-totals table is rebuilt and indexed here;
		// the outgoing-documents auxiliary table is left as it is.
		if (houveAlteracoesBanco()){
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
            		getQueryCarregarTabelaAuxiliarResumoToraisSaida(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
					EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);			
	    }
	    // The parent-key summary table is dropped and rebuilt on every call, whether or not
	    // changes were detected. Its load is the only step here that receives the period provider,
	    // so the table holds rows for the requested period.
	    ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(),null);
	    rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(),provedor);
	    rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(),null);
	    
		// The final summary query always uses the 2011_4004 id, whatever the value of idDescritor.
		return super
				.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesDocumentosFiscaisSaida.QUERY_RESUMO_TOTAIS_SAIDA_2011_4004.getId(),
						provedor);			
	}	
	
	@Override
	public ResultSet getResumoAjustesSaida(String idE100ComPeriodo)
			throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());

		return super
				.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesDocumentosFiscaisSaida.QUERY_RESUMO_AJUSTES_SAIDA
								.getId(), provedor);
	}

	@Override
	public ResultSet getObservacoesLancamentoD100(String strId)
			throws ExcecaoBanco {
		return null;
	}

	@Override
	public ResultSet getAjusteDFD100(String strId)
			throws ExcecaoBanco {
		return null;
	}

	@Override
	public ResultSet getOIEConsumidorFinal(String strId_pai, String reg)
			throws ExcecaoBanco {
		return null;
	}

	@Override
	public void setIdDescritor(int idDescritor) {
		this.idDescritor = idDescritor;
	}
}
