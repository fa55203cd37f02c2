/*
 * Runs the PARTE_B listing and count queries for LALUR with REGISTRO M300, REG_CONTA M305 and
 * TRIBUTO I, which set it apart from the M350, M355 and C of DAOLacsParteB. The count closes its
 * connection in a finally block. Unlike the other count methods shown, it swallows a failure on
 * close, so it still returns the value it read.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoLalurParteB;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.queries.EnumQueriesParteB;

import com.google.inject.Inject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DAOLalurParteB extends DaoSpedIRPJGenericoAbstrato implements IDaoLalurParteB {

	@Inject
	public DAOLalurParteB(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getLalurParteB(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		// The count method sets the same three parameters again, so a change to one must be made
		// in both methods.
		provedor.adicionarParametro("REGISTRO", "M300");
		provedor.adicionarParametro("REG_CONTA", "M305");
		provedor.adicionarParametro("TRIBUTO", "I");
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteB.PARTE_B.getId(), provedor);
	}

	@Override
	public Integer getLalurParteBCount(ProvedorDeParametrosDoXml provedor) throws ExcecaoBanco {
		provedor.adicionarParametro("REGISTRO", "M300");
		provedor.adicionarParametro("REG_CONTA", "M305");
		provedor.adicionarParametro("TRIBUTO", "I");
		ResultSet rs = super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesParteB.PARTE_B_COUNT.getId(),
				provedor);
		try {
			// The value is stored in the inherited quantidadeTotalRegistro field, which then
			// becomes the return value.
			rs.next();
			quantidadeTotalRegistro = rs.getInt("totalRegistro");
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		} finally {
			try {
				// The connection goes back to the pool; closing the result set alone keeps it.
				rs.getStatement().getConnection().close();
				rs.close();
			} catch (SQLException e) {
				// The count has already been read; a failure on close does not change it.
			}
		}
		return quantidadeTotalRegistro;
	}

}
