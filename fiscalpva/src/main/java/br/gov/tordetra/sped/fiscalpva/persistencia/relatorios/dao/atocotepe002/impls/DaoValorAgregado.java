/*
 * Reads the 1400 records as a raw ResultSet and reduces a separate total query to one BigDecimal,
 * both through the inherited XML-query executor. Neither query takes parameters, and the total
 * method closes its connection itself after reading.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoValorAgregado;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesValorAgregado;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DaoValorAgregado extends DaoGenericoAbstrato implements IDaoValorAgregado {

	@Inject
	public DaoValorAgregado(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet obterValorAgregadoReg1400() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesValorAgregado.OBTERVALORAGREGADOREG1400.getId(), null);
	}

	@Override
	public BigDecimal obterValorAgregadoValorTotal() throws ExcecaoBanco {
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesValorAgregado.OBTERVALORAGREGADOVALORTOTAL.getId(), null);
		BigDecimal retorno = null;
		try {
			// Each row overwrites retorno, so the last row's first column wins. With no rows, or a
			// SQL NULL, null is returned.
			while (rs.next()) {
				retorno = rs.getBigDecimal(1);
			}
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
		} catch (SQLException e) {
			e.printStackTrace();
			// The SQLException is wrapped in ExcecaoBanco after its stack trace is printed,
			// keeping the declared exception type.
			throw new ExcecaoBanco(e);
		}
		return retorno;
	}

}
