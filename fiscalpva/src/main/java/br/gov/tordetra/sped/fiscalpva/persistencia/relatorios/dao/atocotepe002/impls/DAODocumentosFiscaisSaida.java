/*
 * Serves the output fiscal document report by running XML-defined queries through the inherited
 * executor, either building auxiliary tables or returning counts, open ResultSets or paged
 * iterators for a period identifier. houveAlteracoesBanco decides whether the auxiliary tables
 * must be rebuilt, and it first makes sure the update control table exists.
 * carregarTabelaAuxiliarDeDocumentosDeSaida and getResumoTotaisSaida both use that check before
 * rebuilding. The count methods close their connection before returning. The methods that return a
 * ResultSet or iterator leave it open, and nothing in this class closes them.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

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

/**
 * Holds an injected SQL executor in the base class, plus paging and count state that is kept
 * between calls on the same instance.
 */
public class DAODocumentosFiscaisSaida extends DaoGenericoAbstrato implements IDaoDocumentosFiscaisSaida {

	protected int idDescritor;

	/**
	 * Keeps the last value returned by getQuantidadeDeDocumentosDeSaidaPorPeriodo and starts at
	 * zero.
	 */
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo = 0;
	/**
	 * Paging state read by existeMaisPaginas and ultimaPagina, starting at -1 and 0.
	 */
	private Integer paginaAtual = -1;
	private Integer totalPaginas = 0;

	/**
	 * Guice supplies the executor, and the base class runs every query with it.
	 */
	@Inject
	public DAODocumentosFiscaisSaida(IExecutorSql executorSql) {
		super(executorSql);
	}

	/*
	 * Recarrega as tabelas auxiliares de documentos de saída,
	 * somente se houver alterações no banco das tabelas que populam essas tabelas.
	 */
	@Override
	public void carregarTabelaAuxiliarDeDocumentosDeSaida() throws ExcecaoBanco {
		// Rebuilds only when a change is detected, so a repeated call with no changes costs just
		// the check queries.
		if(houveAlteracoesBanco()){
			// The four drops run before any load, so each table is reloaded from empty; the
			// summary totals table is loaded and indexed before the document auxiliary table is
			// filled.
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_DOCSAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_UDDATE_TABLE.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			// The result of this last load is not stored, so the connection closed below is the
			// one behind the index step's result.
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_CARREGAR_TABELA_AUXILIAR.getId(), null);
			try {
				// Skips the close when the result is null or already closed; a SQLException here
				// is printed and not rethrown, so the rebuild still returns normally.
				if (null!=rs && !rs.isClosed())
					rs.getStatement().getConnection().close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * Cria a tabela de controle de atualização caso ainda não exista
	 */
	private void criaTabelaUpdateSeNaoExiste() throws ExcecaoBanco {
		// A SQLException while reading the check result is wrapped into ExcecaoBanco by
		// FabricaExcecao.
		try {
		boolean existeTabelaUpdateTable = false;
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_EXISTE_TABELA_UPDATE_TABLE.getId(), null);
		// Any returned row counts as proof the table exists; row contents are not read.
		while(rs.next()){
			existeTabelaUpdateTable = true;
		}
		if(!existeTabelaUpdateTable){
			// Runs only when the check returned no rows.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_CRIAR_TABELA_CONTROLE_ATUALIZACAO.getId(), null);
		}
		}catch(SQLException e){
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/*
	 * Verifica se houve alterações das tabelas para atualizar as tabelas consolidadas das informações 
	 */
	private boolean houveAlteracoesBanco() throws ExcecaoBanco {
		try{
			// The control table must exist before the change query below reads it.
			criaTabelaUpdateSeNaoExiste();

			int totalAlteracoes = 0;
			int existeTabelaDocSaida = 0;
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("tabela", "docsaida");
			// The last row's first column wins; with no rows or a value of 0 the method returns
			// true, so the first run always builds the tables.
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_EXISTE_TABELA.getId(), null);
			while(rs.next()){
				existeTabelaDocSaida = rs.getInt(1);
			}
			if(existeTabelaDocSaida == 0){
				return true;
			}
			// A positive count requests a rebuild. Zero, a negative value or no rows means nothing
			// changed.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_VERIFICA_SE_HOUVE_ALTERACOES.getId(), null);
			while(rs.next()){
				totalAlteracoes = rs.getInt(1);
			}
			if(totalAlteracoes > 0){
				return true;
			}else{
				return false;
			}
		}catch(SQLException e){
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	@Override
	public Long getQuantidadeDeDocumentosDeSaida() throws ExcecaoBanco {
		try {
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_GET_TOTAL.getId(), null);
			Long resultado = 0L;
			// The connection is closed whether or not a row is returned; with an empty result the
			// method returns 0.
			try {
				if (rs.next()) {
					resultado = rs.getLong(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}
			return resultado;
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/**
	 * Counts documents for one period, closes the connection, stores the count in
	 * quantidadeDeDocumentosDeSaidaPorPeriodo and returns it; with no rows the result is 0.
	 */
	@Override
	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco {
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_GET_TOTAL_POR_PERIODO.getId(), provedor);
			Integer resultado = 0;
			if (rs.next()) {
				resultado = rs.getInt(1);
			}
			// The connection is wrapped in ConnectionDelegator and closed before the count is
			// stored.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
			this.quantidadeDeDocumentosDeSaidaPorPeriodo =resultado;
			return this.quantidadeDeDocumentosDeSaidaPorPeriodo;
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/**
	 * Same query as the unpaged overload, returned as an iterator whose pages hold
	 * qtdRegistrosPorPagina rows; a null period id throws NullPointerException at toString.
	 */
	@Override
	public IIteradorPaginas getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina)throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());
		return super.executarQueryDoXmlPaginada(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO.getId(), provedor,qtdRegistrosPorPagina);
	}

	/**
	 * Returns the whole period listing as one open ResultSet, bound to the same idE100ComPeriodo
	 * parameter as the paged overload.
	 */
	@Override
	public ResultSet getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO.getId(), provedor);
	}

	@Override
	public boolean existeMaisPaginas() {
		// A single page never reports more pages.
		if (totalPaginas.intValue() == 1) {
			return false;
		}
		// Otherwise true while the current page is at or below the total, e.g. totalPaginas 3
		// gives true for paginaAtual 3 and false for 4.
		return paginaAtual.intValue() <= totalPaginas.intValue();
	}

	@Override
	public boolean ultimaPagina() {
		// A single page is always the last one.
		if (totalPaginas.intValue() == 1) {
			return true;
		}
		return (paginaAtual == totalPaginas);
	}

	@Override
	public ResultSet getRegistroAnaliticoSaida(String strId_pai,String reg) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId_pai", strId_pai);
		provedor.adicionarParametro("reg", reg);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_REGISTROS_ANALITICO_SAIDA.getId(), provedor);
	}

	@Override
	public ResultSet getObservacoesLancamentoOutrosRegistros(String strCodObservacao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strCodObservacao", strCodObservacao);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_OBSERVACOES_OUTROS_REGISTROS_SAIDA.getId(),provedor);
	}

	@Override
	public ResultSet getOIEConsumidorFinal(String strId_pai,String reg) throws ExcecaoBanco {
		return null;
	}

	@Override
	public ResultSet getObservacoesLancamentoC100(String strId) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_OBSERVACOES_C100_SAIDA.getId(),provedor);
	}

	@Override
	public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco {
		return null;
	}

	@Override
	public ResultSet getAjusteDFC100(String strId) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_AJUSTE_SAIDA.getId(),provedor);
	}
	
	@Override
	public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco {
		return null;
	}

	@Override
	public void setIdDescritor(int idDescritor) {
		this.idDescritor = idDescritor;
	}

	@Override
	public ResultSet getResumoTotaisSaida(String idE100ComPeriodo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());
		// The summary totals table is rebuilt only when changes are detected; the steps run in the
		// order drop, load, index.
		if(houveAlteracoesBanco()){
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
		}
		// The per-period table is dropped and reloaded on every call, because its load is the only
		// step bound to idE100ComPeriodo.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), null);
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), provedor);
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), null);
		// The final query takes no parameters, so it reads the period only through the table
		// loaded just above.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_RESUMO_TOTAIS_SAIDA.getId(), null);
	}

	@Override
	public ResultSet getResumoAjustesSaida(String idE100ComPeriodo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_RESUMO_AJUSTES_SAIDA.getId(), provedor);
	}
}
