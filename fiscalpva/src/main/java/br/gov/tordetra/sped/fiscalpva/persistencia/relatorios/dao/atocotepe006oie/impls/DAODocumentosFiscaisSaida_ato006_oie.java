/*
 * Runs the SQL behind an outgoing-documents report. Each query is picked by the id of an enum
 * constant and handed to the executarQuery methods inherited from DaoGenericoAbstrato. Named
 * parameters travel in a ProvedorDeParametrosDoXml built fresh for each call, and a null provider
 * is passed where a query takes none. Two methods drop and rebuild auxiliary tables, so their
 * steps must run in the order written. Most lookups hand back the raw ResultSet, while the count
 * method reads its value and closes the connection itself.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao.IIteradorPaginas;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisEntrada;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesDocumentosFiscaisSaida;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe006oie.queries.EnumQueriesDocumentosFiscaisSaida_ato006_oie;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Implements the atocotepe002 outgoing interface rather than the ato006 one declared alongside it,
 * and mixes ato006-specific query ids with shared ones from the atocotepe002 enums.
 */
public class DAODocumentosFiscaisSaida_ato006_oie extends DaoGenericoAbstrato implements IDaoDocumentosFiscaisSaida {
	protected int idDescritor;

	@Inject
	public DAODocumentosFiscaisSaida_ato006_oie(final IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public void carregarTabelaAuxiliarDeDocumentosDeSaida() throws ExcecaoBanco {
		// Dropping first makes each call rebuild the auxiliary table from scratch. The drop id
		// comes from the shared enum, while the load id is ato006-specific.
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida.DROP_TABELA_AUXILIAR_DOCSAIDA.getId(), null);
		super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryDocumentosSaidaCarregarTabelaAuxiliar(), null);
	}

	private String getQueryDocumentosSaidaCarregarTabelaAuxiliar() {
		return EnumQueriesDocumentosFiscaisSaida_ato006_oie.QUERY_DOCUMENTOS_SAIDA_CARREGAR_TABELA_AUXILIAR.getId();
	}

	@Override
	public Long getQuantidadeDeDocumentosDeSaida() throws ExcecaoBanco {
		Long resultado = 0L;
		try {
			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida_ato006_oie.QUERY_DOCUMENTOS_SAIDA_GET_TOTAL.getId(), null);
			try {
				if (rs.next()) {
					// Reads the first column of the first row; with no row the result stays 0.
					resultado = rs.getLong(1);
				}
			} finally {
				// The connection is closed whether or not a row was read.
				rs.getStatement().getConnection().close();
			}
			return resultado;
		} catch (SQLException e) {
			// Failures from next, getLong or the close are all wrapped into ExcecaoBanco by
			// FabricaExcecao.
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}

	@Override
	public Integer getQuantidadeDeDocumentosDeSaidaPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco {
		// Takes the overall total and narrows it through its decimal text, so 42L becomes "42" and
		// then 42. A total above 2147483647 makes the Integer constructor throw
		// NumberFormatException, and the period id does not change the result.
		return new Integer(getQuantidadeDeDocumentosDeSaida().toString());
	}

	@Override
	public IIteradorPaginas getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao, Long qtdRegistrosPorPagina) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());
		// Pages with the shared listing query, while the unpaged overload below uses the
		// ato006-specific one. Both bind the period under idE100ComPeriodo, and a null id fails at
		// toString with NullPointerException.
		return super.executarQueryDoXmlPaginada(
				EnumQueriesDocumentosFiscaisSaida.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO.getId(), provedor, qtdRegistrosPorPagina);
	}

	@Override
	public ResultSet getDocumentosFiscaisSaidaDoPeriodoDeApuracao(String idE100periodoApuracao) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao.toString());
		// The ResultSet is returned unread, with its connection left open for the caller.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisSaida_ato006_oie.QUERY_DOCUMENTOS_SAIDA_LISTAR_POR_PERIODO_APURACAO.getId(),
				provedor);
	}

	@Override
	public ResultSet getRegistroAnaliticoSaida(String strId_pai, String reg) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Binds the parent id and the register code under the names strId_pai and reg that the
		// query expects.
		provedor.adicionarParametro("strId_pai", strId_pai);
		provedor.adicionarParametro("reg", reg);
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(getQueryRegistrosAnaliticoSaidaOie(), provedor);
	}

	private String getQueryRegistrosAnaliticoSaidaOie() {
		return EnumQueriesDocumentosFiscaisSaida.QUERY_REGISTROS_ANALITICO_SAIDA_OIE.getId();
	}

	@Override
	public ResultSet getObservacoesLancamentoOutrosRegistros(String strChaveRegAnalitico) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// The analytic-record key is bound under the name strCodObservacao, not under its own
		// parameter name.
		provedor.adicionarParametro("strCodObservacao", strChaveRegAnalitico);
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
		// Order matters: drop the old auxiliary table, load it with the period bound, index it,
		// then run the summary query. Only the load step receives the period; the other three get
		// a null provider.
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
	public boolean existeMaisPaginas() {
		return false;
	}

	@Override
	public boolean ultimaPagina() {
		return false;
	}

	@Override
	public ResultSet getOIEConsumidorFinal(String strId_pai, String reg) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();		
		provedor.adicionarParametro("idE100ComPeriodo", strId_pai);
		// Only "C100", in any letter case, picks the C100 query; every other value, D100 or not,
		// falls through to the D100 query, and a null reg throws NullPointerException. Both ids
		// come from the incoming-documents enum, and the parent id is bound as idE100ComPeriodo.
		if (reg.equalsIgnoreCase("C100")) {
			return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_C100.getId(), provedor);
		}
		
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesDocumentosFiscaisEntrada.QUERY_OIE_CONSUMIDOR_FINAL_D100.getId(), provedor);
	}

	@Override
	public void setIdDescritor(int idDescritor) {
		this.idDescritor = idDescritor;
	}
}
