/*
 * Changes only which query id the inherited getQueryObterRegJ210 hook supplies, returning the
 * 7001_V1 entry of EnumQueriesDMPL. Everything else comes from DaoDMPL.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls.DaoDMPL;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries.EnumQueriesDMPL;

import com.google.inject.Inject;

public class DaoDMPLV7 extends DaoDMPL {

	@Inject
	public DaoDMPLV7(IExecutorSql executorSession) {
		super(executorSession);
	}

	@Override
	protected String getQueryObterRegJ210() {
		return EnumQueriesDMPL.OBTER_REGJ210_7001_V1.getId();
	}
	
}
