/*
 * Keeps the unchanged-plan, same-year check of its parent and only points it at a different query
 * name.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidaSldIniMudaExercMesmoPlano9003V1 extends RegraValidaSldIniMudaExercMesmoPlano9001V2
{
	@Override
	protected String getQuery() 
	{		
		return EnumQueries.REGRA_VALIDA_SLD_INI_MUDA_EXERC_MESMO_PLANO_9003_V1.name();
	}
}
