/*
 * Reads ICMS convenio data for one E100 apuracao period, binding the period id as the
 * idE100ComPeriodo parameter of each XML query. The count method reads a single value, closes the
 * connection itself and keeps that value in a field. The document and summary methods hand back
 * open result sets instead. All three use the same parameter name, so one period id serves every
 * query.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoConvenioIcms;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesConvenioIcms;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOConvenioIcms extends DaoGenericoAbstrato implements
		IDaoConvenioIcms {

	/**
	 * Holds the count from the last successful getQuantidadeDeDocumentosPorPeriodo call and stays
	 * null until that method first completes.
	 */
	private Integer quantidadeDeDocumentosDeSaidaPorPeriodo;

	@Inject
	public DAOConvenioIcms(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public Integer getQuantidadeDeDocumentosPorPeriodo(String idE100periodoApuracao) throws ExcecaoBanco {
		try {	
			
			ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
			provedor.adicionarParametro("idE100ComPeriodo", idE100periodoApuracao);

			ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesConvenioIcms.QUERY_CONVENIO_ICMS_TOTAL_PERIODO.getId(),
				provedor);

			// Starts at 0, so a query that returns no row yields 0 rather than null.
			Integer resultado = 0;
			if (rs.next()) {
				resultado = rs.getInt(1);
			}
			// The connection behind the result set is released through ConnectionDelegator only
			// after the single value has been read.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
			quantidadeDeDocumentosDeSaidaPorPeriodo = resultado;
			return quantidadeDeDocumentosDeSaidaPorPeriodo;
		} catch (SQLException e) {
			throw FabricaExcecao.getExcecaoBanco(e);
		}
	}
	
	

	@Override
	public ResultSet getDocumentosConveio( String idE100periodo) throws ExcecaoBanco {
		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

		// Calling toString on the id means a null period fails here with NullPointerException,
		// before any query runs.
		provedor.adicionarParametro("idE100ComPeriodo", idE100periodo.toString());

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesConvenioIcms.QUERY_CONVENIO_ICMS_PERIODO.getId(),
				provedor);

	}
	
	@Override
	public ResultSet getResumoTotaisConvenio(String idE100ComPeriodo) throws ExcecaoBanco {
		
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

		provedor.adicionarParametro("idE100ComPeriodo", idE100ComPeriodo.toString());

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesConvenioIcms.QUERY_RESUMO_TOTAIS_CONVENIO_ICMS_PERIODO.getId(),
				provedor);

	}

}
