/*
 * Overrides a hook that has the same name as the one in DaoDMPLV7 but draws its id from
 * EnumQueriesDPLA. Everything else is inherited from DaoDPLA.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura007.dao.impls;

import br.gov.tordetra.bdembutido.executorsql.IExecutorSql;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.dao.impls.DaoDPLA;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura002.queries.EnumQueriesDPLA;

import com.google.inject.Inject;

public class DaoDPLAV7 extends DaoDPLA {

	@Inject
	public DaoDPLAV7(IExecutorSql executorSession) {
		super(executorSession);		
	}
	
	@Override
	protected String getQueryObterRegJ210() {
		return EnumQueriesDPLA.OBTER_REGJ210_7001_V1.getId();
	}

}
