/*
 * Runs the PARTE_A listing and count queries for LALUR with the "registro" parameter set to
 * REG_M300, while DAOLacsParteA runs the same ids with REG_M350. The listing returns an open
 * result set for the caller to close. The count reads the totalRegistro column of its first row
 * and releases the connection in a finally block.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteA;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesParteA;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOLalurParteA extends DaoSpedIRPJGenericoAbstrato implements IDaoLalurParteA {

	@Inject
	public DAOLalurParteA(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getLalurParteA(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		provedor.adicionarParametro("registro", "REG_M300");
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteA.PARTE_A.getId(), provedor);
	}

	@Override
	public Integer getLalurParteACount(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		provedor.adicionarParametro("registro", "REG_M300");
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteA.PARTE_A_COUNT.getId(),
				provedor);
		try {
			// The result of next() is not checked, so the count query must yield a row, or getInt
			// fails and surfaces as ExcecaoBanco.
			rs.next();
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		} finally {
			// A failure to close here is also rethrown as ExcecaoBanco.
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
