package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Registro E110 - Valor total dos débitos por “Outros débitos” =
 * Domínio(01,15,16,17); Atualiza o campo VL_TOT_DEBITOS a partir do registro
 * E111
 */
public class RegraVlTotDebitosE11017002V1 extends RegraValorTotalDebitosE110 {

	/**
	 * Only the query and the message differ from the parent rule.
	 */
	@Override
	public String getQuery() {
		return EnumQueries.REGRA_VL_TOT_DEBITOS_E110_17002_V1.toString();
	}

	/**
	 * Has its own message, so its text can differ from the other versions.
	 */
	@Override
	public String getIdMsg() {
		return MensagensValidador.MSG_VL_TOT_DEBITOS_E110_17002_V1.name();
	}

}
