/*
 * Runs the two balancete XML queries on the embedded database: one returns a row count, the other
 * an open result set for a report. Both pass the caller's parameter provider unchanged to the
 * inherited query runner and differ only in the query id.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoBalanceteContabil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesBalanceteContabil;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOBalanceteContabil extends DaoSpedIRPJGenericoAbstrato implements IDaoBalanceteContabil {

	@Inject
	public DAOBalanceteContabil(IExecutorSql executorSql) {
		super(executorSql);
	}
	
	/**
	 * Reads the totalRegistro column of the first row into the inherited quantidadeTotalRegistro
	 * field, closes the connection behind the result set and returns that field; any SQLException
	 * is rethrown as ExcecaoBanco.
	 */
	@Override
	public Integer getQtdBalanceteContabil(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesBalanceteContabil.OBTER_QTD_BALANCETE_CONTABIL.getId(), provedor);
		try {
			rs.next();
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
			rs.getStatement().getConnection().close();
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
		return quantidadeTotalRegistro;
	}

	/**
	 * The result set is returned unread and unclosed, so closing it and its connection is left to
	 * the caller.
	 */
	@Override
	public ResultSet getBalancetesContabeis(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesBalanceteContabil.OBTER_BALANCETE_CONTABIL.getId(), provedor);
	}

}
