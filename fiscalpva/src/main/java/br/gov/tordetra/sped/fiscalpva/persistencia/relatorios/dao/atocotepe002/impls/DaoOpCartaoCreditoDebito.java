/*
 * Reads data for the 1600 record through the inherited XML-query executor. One method returns the
 * raw ResultSet of the 1600 query for the caller to walk. The other reduces a totals query to a
 * single BigDecimal and closes the connection behind it itself.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoOpCartaoCreditoDebito;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesOpCartaCreditoDebito;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DaoOpCartaoCreditoDebito extends DaoGenericoAbstrato implements IDaoOpCartaoCreditoDebito {

	@Inject
	public DaoOpCartaoCreditoDebito(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet obterOperacoesCreditoDebitoReg1600() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesOpCartaCreditoDebito.obterOperacoesCreditoDebitoReg1600.getId(), null);
	}

	@Override
	public BigDecimal obterTotalInformadoOperacoesCreditoDebito() throws ExcecaoBanco {
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesOpCartaCreditoDebito.obterTotalInformadoOperacoesCreditoDebito.getId(), null);
		BigDecimal retorno = null;
		try {
			// Every row overwrites retorno, so the first column of the last row is returned. No
			// rows, or a SQL NULL, yields null.
			while (rs.next()) {
				retorno = rs.getBigDecimal(1);
			}
			// The connection is reached through the result set's statement and closed via
			// ConnectionDelegator only after reading, since closing it earlier would invalidate
			// rs.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}
		return retorno;
	}

}
