/*
 * Reads fiscal entry documents for reports. Each method binds its arguments by name into a
 * ProvedorDeParametrosDoXml and runs a query chosen by its EnumQueriesDocumentosFiscaisEntrada id
 * through the inherited generic DAO. The two auxiliary-table methods drop and load a helper table
 * and return nothing. The two count methods read a single value and close the connection
 * themselves. The remaining query methods hand the open ResultSet or page iterator back to the
 * caller.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisEntrada;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAODocumentosFiscaisEntrada_10004 extends DaoGenericoAbstrato implements IDaoDocumentosFiscaisEntrada {

	protected int idDescritor;

	@Inject
	public DAODocumentosFiscaisEntrada_10004(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public void apagarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco {
		// Runs the drop statement with no parameter provider and discards whatever the call
		// returns, so failure shows only as a thrown ExcecaoBanco.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.DROP_TABELA_AUXILIAR_DOCENTRADA.getId(),
				null);
	}

	@Override
	public void carregarTabelaAuxiliarDeDocumentosDeEntrada() throws ExcecaoBanco {
		// Loading takes no parameters either, and its result is likewise discarded.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_CARREGAR_TABELA_AUXILIAR.getId(),
				null);
	}

	@Override
	public Long getQuantidadeDeDocumentosDeEntrada() throws ExcecaoBanco {
		try {
			// The ResultSet stays open until the finally block below closes its connection, so
			// this one-value query does not keep the connection held.
			ResultSet rs  = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL.getId(),
				null);

			Long retorno = 0L;

			// On an empty result the count stays 0.
			try {
				if(rs.next()){
					// Reads only the first column of the first row; for example, a row holding 42
					// returns 42L, and any further rows are ignored.
					retorno = rs.getLong(1);
				}
			} finally {
				// Closes the connection behind the statement, not just the ResultSet, and does so
				// even when reading throws; an SQLException raised here is wrapped like any other.
				rs.getStatement().getConnection().close();
			}

			return retorno;
		} catch (SQLException e) {
			// Any SQLException from reading or closing is turned into the module's ExcecaoBanco,
			// matching the declared throws clause.
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	@Override
	public Integer getQuantidadeDeDocumentosDeEntradaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco {
		try {
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			// Binds the period id under the name idE100ComPeriodo, the same name used by the
			// listing, summary and OIE queries below.
			provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);

			ResultSet rs  = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_GET_TOTAL_POR_PERIODO.getId(),
					provedor);

			int resultado = 0;

			// Same rule as the total count: 0 when no row comes back, and the connection is closed
			// whether or not a row was read.
			try {
				if(rs.next()){
					// Unlike the overall total, the per-period count is read as an int and boxed
					// to Integer on return.
					resultado = rs.getInt(1);
				}
			} finally {
				rs.getStatement().getConnection().close();
			}

			return resultado;
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	@Override
	public IIteradorPaginas getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao,
			Long qtdRegistrosPorPagina) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);

		// Same query and parameter as the ResultSet overload below, but results come back through
		// a page iterator sized by qtdRegistrosPorPagina.
		return super.executarQueryDoXmlPaginada(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_LISTAR_POR_PERIODO_APURACAO.getId(),
				provedor, qtdRegistrosPorPagina);
	}


	@Override
	public ResultSet getDocumentosFiscaisEntradaDoPeriodoDeApuracao(String idE100periodoApuracao)
			throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);

		// Returns the whole period listing in one open ResultSet; callers that want paged access
		// use the overload above.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_DOCUMENTOS_ENTRADA_LISTAR_POR_PERIODO_APURACAO.getId(),
				provedor);
	}

	@Override
	public ResultSet getRegistroAnaliticoEntrada(String strId_pai, String reg) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId_pai", strId_pai);
		// Binds both the parent id and the register code, each under its own name, for the
		// analytic-register query.
		provedor.adicionarParametro("reg", reg);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_REGISTROS_ANALITICO_ENTRADA.getId(),
				provedor);
	}

	@Override
	public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strChaveRegAnalitico", strChaveRegAnalitico);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OBSERVACOES_OUTROS_REGISTROS_ENTRADA_OTIMIZADA.getId(),
				provedor);
	}

	@Override
	public ResultSet getObservacoesLancamentoC100(String strId) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OBSERVACOES_C100_ENTRADA.getId(),
				provedor);
	}

	@Override
	public ResultSet getAjusteDFC100(String strId) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("strId", strId);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_AJUSTE_ENTRADA.getId(),
				provedor);	}

	@Override
	public ResultSet getResumoTotaisEntrada(String idE100ComPeriodo)
			throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_RESUMO_TOTAIS_ENTRADA.getId(),
				provedor);
	}

	@Override
	public ResultSet getResumoAjustesEntrada(String idE100ComPeriodo)
			throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_RESUMO_AJUSTES_ENTRADA.getId(),
				provedor);
	}

	@Override
	public ResultSet getObservacoesLancamentoD100(String strId)
			throws ExcecaoBanco {
		return null;
	}

	@Override
	public ResultSet getAjusteDFD100(String strId) throws ExcecaoBanco {
		return null;
	}

	@Override
	public ResultSet getOIEConsumidorFinal(String strId_pai, String reg) throws ExcecaoBanco{
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// strId_pai is bound under idE100ComPeriodo rather than under its own name, so it has to
		// carry the period identifier that the other period queries use.
		provedor.adicionarParametro("idE100ComPeriodo", strId_pai);

		// The match ignores case: "c100" selects the C100 query, and any other value, "D100"
		// included, selects the D100 query; a null reg throws NullPointerException before any
		// query runs.
		if (reg.equalsIgnoreCase("C100")) {
			return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_C100.getId(),
					provedor);
		} else {
			return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_D100.getId(),
					provedor);
		}
	}

	/**
	 * Define o id do descritor.
	 */
	@Override
	public void setIdDescritor(int idDescritor) {
		this.idDescritor = idDescritor;
	}


}
