/*
 * Runs two queries from the XML query set through the inherited executor. The count method reads
 * one value, then closes its connection and cursor. The row method returns its result set still
 * open, so reading and closing it is left to the caller.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoDREContabil;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesDRE;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Report DAO for the accounting income statement, offering a count query and a row query.
 */
public class DAODREContabil extends DaoSpedIRPJGenericoAbstrato implements IDaoDREContabil {

	@Inject
	public DAODREContabil(final IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public Integer getQuantidadeReg(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {

		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesDRE.OBTER_QUANTIDADE_REGISTROS.getId(), provedor);
		try {
			// The result of next() is not checked, so an empty result leaves no current row and
			// getInt fails with SQLException.
			rs.next();
			// Kept in the inherited quantidadeTotalRegistro field, which also serves as the return
			// value.
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
			rs.getStatement().getConnection().close();
			rs.close();
		} catch (SQLException e) {
			// A failed read skips both close calls, so the connection is not closed on this path.
			throw new ExcecaoBanco(e);
		}
		return quantidadeTotalRegistro;

	}

	@Override
	public ResultSet getObterContasDREContabil(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// Nothing is closed here.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesDRE.OBTER_CONTAS_CONTABEIS.getId(), provedor);
	}

}
