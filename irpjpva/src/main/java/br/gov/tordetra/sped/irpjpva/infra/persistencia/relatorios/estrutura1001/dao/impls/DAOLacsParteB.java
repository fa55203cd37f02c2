/*
 * Runs the PARTE_B listing and count queries for LACS and sets three parameters before each:
 * REGISTRO M350, REG_CONTA M355 and TRIBUTO C. DAOLalurParteB runs the same query ids with M300,
 * M305 and I, so only these values tell the two apart. The listing returns an open result set,
 * while the count reads one value and releases the connection in a finally block.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLacsParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesParteB;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOLacsParteB extends DaoSpedIRPJGenericoAbstrato implements IDaoLacsParteB {

	@Inject
	public DAOLacsParteB(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getLacsParteB(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		provedor.adicionarParametro("REGISTRO", "M350");
		provedor.adicionarParametro("REG_CONTA", "M355");
		provedor.adicionarParametro("TRIBUTO", "C");
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteB.PARTE_B.getId(), provedor);
	}

	@Override
	public Integer getLacsParteBCount(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// These are the same three values as in the listing, so both queries are filtered by the
		// same parameters; a change to one must be made in both.
		provedor.adicionarParametro("REGISTRO", "M350");
		provedor.adicionarParametro("REG_CONTA", "M355");
		provedor.adicionarParametro("TRIBUTO", "C");
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteB.PARTE_B_COUNT.getId(),
				provedor);
		try {
			rs.next();
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		} finally {
			// A close failure is rethrown as ExcecaoBanco and replaces any exception already
			// leaving the catch block.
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
