/*
 * Runs the auxiliary-field debit/credit check with the I250 rule query, which getRegra hands to
 * the parent's final search.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidacaoValorDebCredAux_I250 extends RegraValidacaoValorDebCredAuxAbstrata {

	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_VALOR_DEB_CRED_I250.toString();
	}
}
