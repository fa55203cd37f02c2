/*
 * Keeps all of RegraValorTotalDebitosE110's handling but runs the
 * REGRA_VL_TOT_DEBITOS_E110_2011_4004 query and reports errors under
 * MSG_VL_TOT_DEBITOS_E110_2011_4004.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorTotalDebitosE110_2011_4004 extends RegraValorTotalDebitosE110 {

	public String getQuery() {
		return EnumQueries.REGRA_VL_TOT_DEBITOS_E110_2011_4004.toString();
	}
	
	public String getIdMsg() {
		return MensagensValidador.MSG_VL_TOT_DEBITOS_E110_2011_4004.name();
	}
	
}
