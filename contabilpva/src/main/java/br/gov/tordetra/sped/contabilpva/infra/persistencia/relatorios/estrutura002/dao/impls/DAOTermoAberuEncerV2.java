/*
 * Reads the opening and closing term data of reg_I030 together with reg_J900 through the V2 XML
 * query, on top of the shared DaoSpedContabilGenericoAbstrato base.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.impls.DaoSpedContabilGenericoAbstrato;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoTermoAbertuEncer;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries.EnumQueriesTermoAbertuEncerV2;

import com.google.inject.Inject;

import java.sql.ResultSet;

public class DAOTermoAberuEncerV2 extends DaoSpedContabilGenericoAbstrato implements IDaoTermoAbertuEncer {

	@Inject
	public DAOTermoAberuEncerV2(IExecutorSql executorSql) {
		super(executorSql);
		// Count query over all of reg_I030 with no filter. No method in this class changes it,
		// since getRegI030_RegJ900 takes no search parameter.
		consultaObterTotalRegistro = "SELECT  COUNT(*) AS totalRegistro FROM reg_I030;";
	}
	
	@Override
	public ResultSet getRegI030_RegJ900() throws ExcecaoBanco {
		// No parameter provider is passed because the caller supplies no search value for this
		// query.
		return super.executarQueryDoXmlSemConversaoEmObjetoDoDominio(EnumQueriesTermoAbertuEncerV2.OBTER_REGI030_REGJ900_V2.getId(), null);
	}
}
