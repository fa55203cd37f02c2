/*
 * Runs the PARTE_A listing and count queries for LACS, with the "registro" parameter set to
 * REG_M350 before each one. DAOLalurParteA runs the same query ids with REG_M300, so this value
 * alone tells the two apart. The listing returns an open result set, while the count reads one
 * value and releases the connection in a finally block.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLacsParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesParteA;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOLacsParteA extends DaoSpedIRPJGenericoAbstrato implements IDaoLacsParteA {

	@Inject
	public DAOLacsParteA(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getLacsParteA(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// The parameter is set on the provider passed in, and the count method sets the same
		// value, so both queries are filtered alike.
		provedor.adicionarParametro("registro", "REG_M350");
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteA.PARTE_A.getId(), provedor);
	}

	@Override
	public Integer getLacsParteACount(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		provedor.adicionarParametro("registro", "REG_M350");
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteA.PARTE_A_COUNT.getId(),
				provedor);
		try {
			rs.next();
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		} finally {
			// This runs whether or not the read succeeded; a close failure is rethrown as
			// ExcecaoBanco and replaces any exception already leaving the catch block.
			try {
				// The connection goes back to the pool; closing the result set alone keeps it.
				rs.getStatement().getConnection().close();
				rs.close();
			} catch (SQLException e) {
				throw new ExcecaoBanco(e);
			}
		}
		return quantidadeTotalRegistro;
	}

}
