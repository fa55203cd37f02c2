/*
 * Binds the plain debit/credit rule to the I250 query and returns null from getOutrosCamposMsg,
 * adding no extra message fields.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;

public class RegraValidacaoValorDebCred_I250 extends RegraValidacaoValorDebCredAbstrata {

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	@Override
	public String getRegra() {
		return EnumQueries.REGRA_VALIDACAO_VALOR_DEB_CRED_I250.toString();
	}
	
}
