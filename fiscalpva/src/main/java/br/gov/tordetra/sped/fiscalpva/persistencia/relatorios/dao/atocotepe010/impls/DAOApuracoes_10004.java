/*
 * Overrides only the E300 period lookup of the inherited apuração DAO so that it runs the DIFAL
 * query set; every other inherited query stays unchanged.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DAOApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries.EnumQueriesApuracoesDIFAL;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOApuracoes_10004 extends DAOApuracoes {

	@Inject
	public DAOApuracoes_10004(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getPeriodosDeApuracaoDoICMS_E300() throws ExcecaoBanco {
		// Returns the ResultSet as is, without mapping rows to domain objects, and passes no
		// parameter provider.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesApuracoesDIFAL.QUERY_APURACOES_GET_E300.getId(),
				null);
	}
}
