/*
 * Supplies inbound fiscal documents, their analytic records, observations, adjustments and totals
 * to a report, each by running a named XML query through the inherited executor. Most methods bind
 * string parameters and return an open result set. The two count methods read one value and close
 * the connection themselves, and one overload returns a paginated iterator instead. The
 * idDescritor field, set through setIdDescritor, chooses between a default query and a _17000
 * variant in three helpers. It defaults to 0, which keeps the default queries until it is set.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisEntrada;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAODocumentosFiscaisEntrada extends DaoGenericoAbstrato implements IDaoDocumentosFiscaisEntrada {

	/**
	 * Compared against 17000 by the protected query helpers; being protected, subclasses can read
	 * it and override those helpers.
	 */
	protected int idDescritor;

	@Inject
	public DAODocumentosFiscaisEntrada(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public void apagarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco {
		// Whatever the drop query returns is discarded, so failure is reported only by a thrown
		// ExcecaoBanco.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.DROP_TABELA_AUXILIAR_DOCENTRADA.getId(), null);
	}

	@Override
	public void carregarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco {
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryDocumentosEntradaCarregarTabelaAuxiliar(), null);
	}
	
	protected String getQueryDocumentosEntradaCarregarTabelaAuxiliar(){
		String query = EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_CARREGAR_TABELA_AUXILIAR.getId();
		// The test is strictly greater than: 17000 keeps the default query, while 17001 selects
		// the _17000 variant.
		if(idDescritor > 17000){
			query =  EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_CARREGAR_TABELA_AUXILIAR_17000.getId();
		}
		return query;
	}
		
	@Override
	public Long getQuantidadeDeDocumentosDeEntrada() throws ExcecaoBanco {
		try {
			ResultSet rs =  super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL.getId(), null);
			// Stays 0 when the query returns no row.
			Long retorno = 0L;
			try {
				if (rs.next()){
					retorno = rs.getLong(1);
				}
			} finally {
				// The finally block closes the connection taken from the statement even when
				// rs.next throws, so the count never holds it open.
				rs.getStatement().getConnection().close();
			}
			return retorno;
		} catch (SQLException e) {
			// Any SQLException from reading or closing is wrapped into an ExcecaoBanco by
			// FabricaExcecao.
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}	
	
	@Override
	public Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco {
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);

			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL_POR_PERIODO.getId(), provedor);

			int resultado = 0;
			try {
				if (rs.next()){
					resultado = rs.getInt(1);
				}
			} finally {
				// The connection is wrapped in ConnectionDelegator and closed inside finally, so
				// it is released even when reading the row fails.
				new ConnectionDelegator(rs.getStatement().getConnection()).close();
			}
			return resultado;
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}	
	
	@Override
	public IIteradorPaginas getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina) throws ExcecaoBanco {
		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);

		// Runs the same query as the ResultSet overload below, but hands qtdRegistrosPorPagina to
		// the paginated executor and returns an iterator over pages.
		return super.executarQueryDoXmlPaginada(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_LISTAR_POR_PERIODO_APURACAO.getId(), provedor,
				qtdRegistrosPorPagina);
	}
	
	@Override
	public ResultSet getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);
		
		// Returns every row of the period at once as an open result set, and this method does not
		// close it.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_LISTAR_POR_PERIODO_APURACAO.getId(), provedor);
	}
	
	
	@Override
	public ResultSet getRegistroAnaliticoEntrada(String strId_pai, String reg) throws ExcecaoBanco{
		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// strId_pai and reg are each bound under their own names for the analytic query that
		// idDescritor selects.
		provedor.adicionarParametro("strId_pai", strId_pai);
		provedor.adicionarParametro("reg",reg);
		
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryAnaliticoEntrada(), provedor);
		
	}
	
	protected String getQueryAnaliticoEntrada(){
		String query = EnumQueriesDocumentosFiscaisEntrada.QUERY_REGISTROS_ANALITICO_ENTRADA.getId();
		// Uses the same strict greater-than-17000 rule as the auxiliary-table query.
		if(idDescritor > 17000){
			query =  EnumQueriesDocumentosFiscaisEntrada.QUERY_REGISTROS_ANALITICO_ENTRADA_17000.getId();
		}
		return query;
	}
	
	@Override
	public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strChaveRegAnalitico", strChaveRegAnalitico);

		// Keyed by strChaveRegAnalitico, unlike the C100 lookups below, which take the document's
		// strId.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA_OTIMIZADA.getId(), provedor);
	}
	
	@Override
	public ResultSet getObservacoesLancamentoC100(String strId) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OBSERVACOES_C100_ENTRADA.getId(), provedor);
	}
	
	@Override
	public ResultSet getAjusteDFC100(String strId) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_AJUSTE_ENTRADA.getId(), provedor);
	}
	
	@Override
	public ResultSet getResumoTotaisEntrada(String idE100ComPeriodo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo);
		
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryResumoTotaisEntrada(), provedor);
	}
	
	protected String getQueryResumoTotaisEntrada(){
		String query = EnumQueriesDocumentosFiscaisEntrada.QUERY_RESUMO_TOTAIS_ENTRADA.getId();
		if(idDescritor > 17000){
			query =  EnumQueriesDocumentosFiscaisEntrada.QUERY_RESUMO_TOTAIS_ENTRADA_17000.getId();
		}
		return query;
	}
	
	@Override
	public ResultSet getResumoAjustesEntrada(String idE100ComPeriodo) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_RESUMO_AJUSTES_ENTRADA.getId(), provedor);
	}
		

	@Override
	public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco {
		// Returns null without querying, so callers reading D100 adjustments must test for null.
		return null;
	}

	@Override
	public ResultSet getObservacoesLancamentoD100(String strId) throws ExcecaoBanco {
		// Like getAjusteDFD100, this returns null and runs no query.
		return null;
	}
	
	@Override
	public ResultSet getOIEConsumidorFinal(String strId_pai, String reg) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The parent id is bound as idParametro rather than strId_pai, for whichever of the two
		// queries runs.
		provedor.adicionarParametro("idParametro", strId_pai);

		// The match ignores case, so c100 or C100 selects the C100 query. Any other value,
		// including D100 or an empty string, falls through to the D100 query, and a null reg
		// throws NullPointerException.
		if(reg.equalsIgnoreCase("C100")){
			return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_C100.getId(), provedor);
		} else {
			return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_D100.getId(), provedor);
		}
		
	}

	@Override
	public void setIdDescritor(int idDescritor) {
		// Must be called before the load, analytic and summary methods to take effect; until then
		// the default 0 keeps the default queries.
		this.idDescritor = idDescritor;
	}
}
