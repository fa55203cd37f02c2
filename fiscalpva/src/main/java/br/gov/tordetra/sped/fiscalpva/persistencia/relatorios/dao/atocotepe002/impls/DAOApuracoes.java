/*
 * Gives report code the ICMS apuracao periods for the E100, E200 and E500 registers by running
 * named XML queries with no parameters and returning the raw result set. The methods share no
 * state, and the E300 method runs no query at all.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.dao.generico.DaoGenericoAbstrato;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.queries.EnumQueriesApuracoes;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOApuracoes extends DaoGenericoAbstrato implements IDaoApuracoes {

	@Inject
	public DAOApuracoes(IExecutorSql executorSql) {
		super(executorSql);
	}

	@Override
	public ResultSet getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoBanco {
		// No parameter provider is passed because the query takes no filter, and the result set
		// comes back open for the caller to read.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesApuracoes.QUERY_APURACOES_GET_E100.getId(), null);
	}

	@Override
	public ResultSet getPeriodosDeApuracaoDoICMS_E200() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesApuracoes.QUERY_APURACOES_GET_E200.getId(), null);
	}

	@Override
	public ResultSet getPeriodosDeApuracaoDoICMS_E500() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesApuracoes.QUERY_APURACOES_GET_E500.getId(), null);
	}
	
	@Override
	public ResultSet getPeriodosDeApuracaoDoICMS_E300() throws ExcecaoBanco {
		// No query runs and null is returned instead of a result set, so a caller reading E300
		// periods has to check for null first.
		return null;
	}
}
