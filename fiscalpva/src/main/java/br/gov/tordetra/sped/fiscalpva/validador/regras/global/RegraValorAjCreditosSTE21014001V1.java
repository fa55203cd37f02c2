/*
 * Variant of the A6E1V1 rule that keeps its municipality SQL and unconverted message value but
 * runs the 14001_V1 query and reports the 14001_V1 message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorAjCreditosSTE21014001V1 extends RegraValorAjCreditosSTE210A6E1V1 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_CREDITOS_ST_E210_14001_V1.toString();
	}

    @Override
    protected String getMsg() {
        return MensagensValidador.MSG_VL_AJ_CREDITOS_ST_E210_14001_V1.name();
    }
	
}
