/*
 * Adjustment-debit variant with its own query. Its getMsg returns the A6E1V1 message id, and the
 * 17001 and 17002 variants extend this class.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValorAjusteDebitosE110A8E1V1 extends
        RegraValorAjusteDebitosE110 {

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_VL_AJ_DEBITOS_E110_A8E1V1.toString();
    }

    @Override
    protected String getMsg() {
        return MensagensValidador.MSG_VL_AJ_DEBITOS_E110_A6E1V1.name();
    }

}
