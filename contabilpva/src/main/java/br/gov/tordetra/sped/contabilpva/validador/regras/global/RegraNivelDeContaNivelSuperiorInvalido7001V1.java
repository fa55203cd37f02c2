/*
 * Keeps the parent's search loop and COD_CTA_SUP anchoring but swaps in the 7001_V1 query and
 * message key through the getQuery and getMsg hooks.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraNivelDeContaNivelSuperiorInvalido7001V1 extends RegraNivelDeContaNivelSuperiorInvalido {

    @Override
    protected String getMsg() {
    	return MensagensValidador.MSG_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO_7001_V1.name();
    }

    @Override
    protected String getQuery() {
    	return EnumQueries.REGRA_NIVEL_DE_CONTA_NIVEL_SUPERIOR_INVALIDO_7001_V1.toString();
    }	
}
