/*
 * Uses the shared RegraValidaAtivoPassivo flow with its own query and message keys. Because isErro
 * returns true, rows become errors and the error maximum becomes the search limit.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraValidaAtivoPassivoIni extends RegraValidaAtivoPassivo {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VALIDA_ATIVO_PASSIVO_INI.toString();
	}
	
	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_VALIDA_ATIVO_PASSIVO_INI.name();
	}

	@Override
	protected boolean isErro() {
		return true;
	}
}
