/*
 * Overrides the term DAO's I030/J900 lookup so that it runs the V3 query id, and keeps all other
 * behaviour from the V2 DAO.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura003.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls.DAOTermoAberuEncerV2;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries.EnumQueriesTermoAbertuEncerV2;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOTermoAberuEncerV3 extends DAOTermoAberuEncerV2 {
	
	@Inject
	public DAOTermoAberuEncerV3(IExecutorSql executorSql) {
		super(executorSql);
	}


	@Override
	public ResultSet getRegI030_RegJ900() throws ExcecaoBanco {
		// No parameter provider is given, unlike the I051 lookup, so the query runs with no values
		// taken from the caller.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesTermoAbertuEncerV2.OBTER_REGI030_REGJ900_V3.getId(),null);		
	}
	
}
