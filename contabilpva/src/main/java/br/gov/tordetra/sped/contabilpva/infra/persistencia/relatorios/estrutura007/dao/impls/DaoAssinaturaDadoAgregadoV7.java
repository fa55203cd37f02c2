/*
 * Signature DAO that adds one query method returning the J932 rows as an open ResultSet. It runs
 * the OBTER_REG_J932 query through the inherited executor and leaves the caller to read and close
 * the result.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoAssinaturaDadoAgregado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.queries.EnumQueriesAssinaturaDadoAgregado;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DaoAssinaturaDadoAgregadoV7 extends DaoAssinaturaDadoAgregado {
	
	@Inject
	public DaoAssinaturaDadoAgregadoV7(IExecutorSql executorSql) {
		super(executorSql);	
	}
	
	/**
	 * Passes null where the other DAOs pass a ProvedorDeParametrosDoXml, so this method binds no
	 * values to the query.
	 */
	public ResultSet obter_RegJ932() throws ExcecaoBanco {
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(
				EnumQueriesAssinaturaDadoAgregado.OBTER_REG_J932.getId(), null);
	}
	
	
}
