/*
 * Reuses the DT_FIN_OP check unchanged except for its query and message id, both swapped through
 * the parent's two hooks.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaDataDtFinOp_12001V1 extends RegraValidaDataDtFinOp {

	@Override
	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_DT_FIN_OP_A12E1V1.toString();
	}

	@Override
	protected String getIdMsg() {
		return MensagensValidador.MSG_VALIDA_DT_FIN_OP_12001_V1.name();
	}

}
