/*
 * Reads the reg_j930 signature records through two queries with no parameters, OBTER_REG_J930 and
 * OBTER_REG_J930_NOVO, which are chosen by enum id. Both return their ResultSet directly. The
 * count query, set in the constructor, counts all reg_j930 rows for both.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesAssinaturaDadoAgregado;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoAssinaturaDadoAgregado extends DaoSpedContabilGenericoAbstrato 
	implements IDaoAssinaturaDadoAgregado {

	@Inject
	public DaoAssinaturaDadoAgregado(IExecutorSql executorSql) {
		super(executorSql);
		// One count serves both methods, because neither one replaces this query.
		this.consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_j930;";
	}

	@Override
	public ResultSet obter_RegJ930() throws ExcecaoBanco {
		// Passes no provider, so the query runs with no bound values.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesAssinaturaDadoAgregado.OBTER_REG_J930.getId(), null);
	}

	@Override
	public ResultSet obter_RegJ930_Novo() throws ExcecaoBanco {
		// The same call as obter_RegJ930, except that the XML query is picked by the
		// OBTER_REG_J930_NOVO id.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesAssinaturaDadoAgregado.OBTER_REG_J930_NOVO.getId(), null);
	}

}
