/*
 * Apurações DAO for Ato COTEPE 011. It keeps all behaviour of DAOApuracoes and changes only how
 * the E300 periods are read.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe011.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls.DAOApuracoes;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe010.queries.EnumQueriesApuracoesDIFAL;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOApuracoesAto011 extends DAOApuracoes {

	@Inject
	public DAOApuracoesAto011(IExecutorSql executorSql) {
		super(executorSql);
	}
	
	/**
	 * Runs the query with id QUERY_APURACOES_GET_E300 and no parameter provider, then returns the
	 * raw ResultSet unread and unclosed, so the caller must close it.
	 */
	@Override
	public ResultSet getPeriodosDeApuracaoDoICMS_E300() throws ExcecaoBanco {
		return super
				.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
						EnumQueriesApuracoesDIFAL.QUERY_APURACOES_GET_E300
								.getId(), null);
	}

}
