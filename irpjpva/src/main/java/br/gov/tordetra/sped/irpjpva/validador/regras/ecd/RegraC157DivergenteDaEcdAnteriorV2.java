/*
 * Reuses the whole row-collection, reporting and removal flow of RegraC157DivergenteDaEcdAnterior,
 * swapping in only the V2 query and the V2 message through its two hooks.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraC157DivergenteDaEcdAnteriorV2 extends RegraC157DivergenteDaEcdAnterior {
    
    @Override
    protected MensagensValidador getMsg() {
    	return MensagensValidador.MSG_C157_DIVERGENTE_DA_ECD_ANTERIOR_V2;
    }
    
    @Override
    protected String getQuery() {
    	return EnumQueries.REGRA_C157_DIVERGENTE_DA_ECD_ANTERIOR_V2.name();
    }
}
