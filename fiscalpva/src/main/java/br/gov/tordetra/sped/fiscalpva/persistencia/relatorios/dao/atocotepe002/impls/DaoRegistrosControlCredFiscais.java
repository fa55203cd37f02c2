/*
 * Queries the 1200 records and their 1210 children through the inherited XML-query executor. The
 * 1200 list needs no parameter, while the 1210 detail and the 1210 used-total are both filtered by
 * the same ID_PAI value. The detail methods return the open ResultSet to the caller. The total
 * method reads one value and closes the underlying connection before returning.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosControlCredFiscais;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesControlCreditosFiscais;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DaoRegistrosControlCredFiscais extends DaoGenericoAbstrato implements IDaoRegistrosControlCredFiscais {

	@Inject
	public DaoRegistrosControlCredFiscais(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet obterRegistrosControleCreditosFiscaisReg1200() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesControlCreditosFiscais.OBTERREGISTROSCONTROLECREDITOSFISCAISREG1200.getId(), null);
	}

	@Override
	public ResultSet obterRegistrosControleCreditosFiscaisReg1210(String ID_PAI) throws ExcecaoBanco {

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		// Bound under the key "ID_PAI", which the 1210 query definition looks up by name.
		provedor.adicionarParametro("ID_PAI", ID_PAI);

		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesControlCreditosFiscais.OBTERREGISTROSCONTROLECREDITOSFISCAISREG1210.getId(), provedor);

	}

	@Override
	public BigDecimal obtertotalUtilizadoReg1210(String ID_PAI) throws ExcecaoBanco {
		BigDecimal retorno = null;

		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		provedor.adicionarParametro("ID_PAI", ID_PAI);

		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesControlCreditosFiscais.OBTERTOTALUTILIZADOREG1210.getId(), provedor);

		try {
			// Unlike the while loops in the sibling total methods, only the first row is read here
			// and any further rows are ignored. An empty result or a SQL NULL leaves retorno null.
			if (rs.next()) {
				retorno = rs.getBigDecimal(1);
			}
			// Closing happens only after the value is copied out of rs, since the result set
			// depends on this connection.
			new ConnectionDelegator(rs.getStatement().getConnection()).close();
		} catch (SQLException e) {
			e.printStackTrace();
			// A SQLException from reading or closing is rethrown wrapped as ExcecaoBanco, so
			// callers see only the declared exception type.
			throw new ExcecaoBanco(e);
		}

		return retorno;
	}

}
