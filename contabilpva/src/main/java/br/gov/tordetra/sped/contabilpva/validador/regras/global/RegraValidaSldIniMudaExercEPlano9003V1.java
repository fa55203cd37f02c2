/*
 * Keeps the change-of-plan gating of its parent unchanged and replaces only the query name and the
 * message name that the inherited validation looks up.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidaSldIniMudaExercEPlano9003V1 extends RegraValidaSldIniMudaExercEPlano
{
	@Override
	protected String getQuery() 
	{		
		return EnumQueries.REGRA_VALIDA_SLD_INI_MUDA_EXERC_E_PLANO_9003_V1.name();
	}
	
	@Override
	protected String getMsg() 
	{		
		return MensagensValidador.MSG_SALDO_INI_INVALIDO_9003_V1.name();
	}
}
