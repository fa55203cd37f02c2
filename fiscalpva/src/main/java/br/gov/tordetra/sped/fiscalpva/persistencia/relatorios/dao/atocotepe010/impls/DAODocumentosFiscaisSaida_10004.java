/*
 * Runs named SQL queries from an XML query catalog to feed reports on output (saida) fiscal
 * documents, passing named parameters through ProvedorDeParametrosDoXml to the inherited executor.
 * Auxiliary tables for output documents and totals summaries are dropped and rebuilt only when
 * houveAlteracoesBanco reports that docsaida is missing or that changes were recorded; that check
 * first makes sure the update-control table exists. The count methods read a single value and
 * close the connection themselves. The listing methods return an open ResultSet or a page iterator
 * for the caller to consume, and the page fields drive existeMaisPaginas and ultimaPagina.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisSaida;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAODocumentosFiscaisSaida_10004 extends DaoGenericoAbstrato implements IDaoDocumentosFiscaisSaida {

	/**
	 * Holds the value given to setIdDescritor; it is protected, so subclasses can read it.
	 */
	protected int idDescritor;

	/**
	 * Caches the last count returned by getQuantidadeDeDocumentosDeSaidaPorPeriodo and starts at
	 * 0.
	 */
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo = 0; 
	/**
	 * Paging position, set to -1 by the constructor; it pairs with totalPaginas in
	 * existeMaisPaginas and ultimaPagina.
	 */
	private Integer paginaAtual;
	/**
	 * Page count, set to 0 by the constructor. With the defaults -1 and 0, existeMaisPaginas gives
	 * -1 <= 0, which is true, and ultimaPagina gives -1 == 0, which is false.
	 */
	private Integer totalPaginas;	
	
	@Inject
	public DAODocumentosFiscaisSaida_10004(IExecutorSql executorSql) {
		super(executorSql);
		paginaAtual = -1;
		totalPaginas = 0;
	}

	@Override
	public void carregarTabelaAuxiliarDeDocumentosDeSaida() throws ExcecaoBanco {
		if (houveAlteracoesBanco()) {		
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_DOCSAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), null);	
			// Dropping the update-control table means the next houveAlteracoesBanco call recreates
			// it through criaTabelaUpdateSeNaoExiste.
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_UDDATE_TABLE.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_CARREGAR_TABELA_AUXILIAR.getId(), null);
		}
	}

	/**
	 * Checks whether the update-control table exists and creates it when the existence query
	 * returns no rows.
	 */
	private void criaTabelaUpdateSeNaoExiste() throws ExcecaoBanco {
		try {
			boolean existeTabelaUpdateTable = false;
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_EXISTE_TABELA_UPDATE_TABLE.getId(), null);
			// Any returned row counts as proof that the table exists; the column values are never
			// read.
			while (rs.next()) {
				existeTabelaUpdateTable = true;
			}	

			if (!existeTabelaUpdateTable) {
				rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_CRIAR_TABELA_CONTROLE_ATUALIZACAO.getId(), null);
			}
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	/**
	 * Returns true when the docsaida existence value is 0 or the change count is above 0, and
	 * false otherwise. For example, existence 1 and changes 0 give false, and existence 1 and
	 * changes 2 give true. An empty result leaves a value at 0, so an empty existence result is
	 * treated as a missing table.
	 */
	private boolean houveAlteracoesBanco() throws ExcecaoBanco {
		try {
			// Runs first so that the change-verification query has its control table to read.
			criaTabelaUpdateSeNaoExiste();
			int totalAlteracoes = 0;
			int existeTabelaDocSaida = 0;
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("tabela", "docsaida");

			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_EXISTE_TABELA.getId(), null);
			// When several rows come back, the first column of the last row wins.
			while (rs.next()) {
				existeTabelaDocSaida = rs.getInt(1);
			}
			if (existeTabelaDocSaida == 0) {
				return true;
			}
			rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_VERIFICA_SE_HOUVE_ALTERACOES.getId(), null);	
			// As above, the last row's first column becomes the change total.
			while (rs.next()) {
				totalAlteracoes = rs.getInt(1);
			}
			if (totalAlteracoes > 0) {
				return true;
			}
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
		return false;
	}

	@Override
	public Long getQuantidadeDeDocumentosDeSaida() throws ExcecaoBanco {
		try {
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_GET_TOTAL.getId(), null);
			Long resultado = 0L;
			// On an empty result the total is 0; the close runs whether or not a row was read.
			try {
				if(rs.next()) {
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
	 * Retorna o total de documentos de um periodo de apuracao (registros de saida).
	 */
	@Override
	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco {
		// Reads the first column of the first row (0 when empty), closes the connection through a
		// ConnectionDelegator wrapper, and stores the value in the cached field before returning
		// it.
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_GET_TOTAL_POR_PERIODO.getId(), provedor);
			Integer resultado = 0;
			if(rs.next()) {
				resultado = rs.getInt(1);
			}
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
			quantidadeDeDocumentosDeSaidaPorPeriodo = resultado;
			return quantidadeDeDocumentosDeSaidaPorPeriodo;
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		} 	
	}

	@Override
	public IIteradorPaginas getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());		
		return super.executarQueryDoXmlPaginada(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO.getId(), provedor, qtdRegistrosPorPagina);
	}

	@Override
	public ResultSet getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO.getId(), provedor);
	}

	@Override
	public boolean existeMaisPaginas() {
		if(totalPaginas == 1) {
			return false;
		} else {
			return paginaAtual <= totalPaginas;
		}	
	}

	@Override
	public boolean ultimaPagina() {
		if(totalPaginas == 1) {
			return true;
		} else {
			return paginaAtual == totalPaginas;
		}	
	}
	
	@Override	
	public ResultSet getRegistroAnaliticoSaida(String strId_pai, String reg) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId_pai", strId_pai);	
		provedor.adicionarParametro("reg", reg);			
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_REGISTROS_ANALITICO_SAIDA.getId(), provedor);
	}
	
	@Override	
	public ResultSet getObservacoesLancamentoOutrosRegistros(String strCodObservacao) throws ExcecaoBanco {	
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strCodObservacao", strCodObservacao);			
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_OBSERVACOES_OUTROS_REGISTROS_SAIDA.getId(), provedor);
	}	
	
	@Override
	public ResultSet getObservacoesLancamentoC100(String strId) throws ExcecaoBanco {	
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);			
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_OBSERVACOES_C100_SAIDA.getId(), provedor);
	}	
	
	@Override
	public ResultSet getAjusteDFC100(String strId) throws ExcecaoBanco {	
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);			
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_AJUSTE_SAIDA.getId(), provedor);
	}
	
	@Override
	public ResultSet getResumoTotaisSaida(String idE100ComPeriodo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());
		if (houveAlteracoesBanco()) {
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
			super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA.getId(), null);
		}
		// The drop is unconditional, so the load below never meets rows left over from an earlier
		// period.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), null);	
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.CARREGAR_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), provedor);
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.INDEX_TABELA_AUXILIAR_RESUMO_TOTAIS_SAIDA_CHAVE_REG_PAI.getId(), null);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_RESUMO_TOTAIS_SAIDA.getId(), null);
	}
	
	@Override
	public ResultSet getResumoAjustesSaida(String idE100ComPeriodo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());			
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.QUERY_RESUMO_AJUSTES_SAIDA.getId(), provedor);
	}
	
	@Override
	public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco {
		return null;
	}

	@Override
	public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco {
		return null;
	}
	
	@Override
	public ResultSet getOIEConsumidorFinal(String strId_pai, String reg) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", strId_pai);	
		if (reg.equalsIgnoreCase("C100")) {
			return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_C100.getId(), provedor);
		}
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_D100.getId(), provedor);
	}

	@Override
	public void setIdDescritor(int idDescritor){
		this.idDescritor = idDescritor;
	}

}
