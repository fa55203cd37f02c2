/*
 * Reuses RegraDeducoesStA7E2V1, replacing only the stored query key and the message identifier
 * with their 17001 V1 counterparts.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDeducoesSt17001V1 extends RegraDeducoesStA7E2V1 {


	protected String getQuery(){
		return EnumQueries.REGRA_DEDUCOES_ST_17001_V1.toString();
	}

	/**
	 * Changes which message the reported errors use.
	 */
	@Override
    protected String getMsg() {
	    return MensagensValidador.MSG_DEDUCOES_ST_17001_V1.name();
    }
}
