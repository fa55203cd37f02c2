/*
 * Period-coverage rule that swaps in its own stored query, REGRA_ABRANGER_PERIODO_ICMS_OP_1900,
 * and reports failures with the matching 1900 message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

@Deprecated
public class RegraAbrangerPeriodoIcmsOp1900 extends RegraAbrangerPeriodoAbstrata {


    /**
     * Must stay null: a non-null complement would make the base rule ignore the overridden
     * getQuery.
     */
    @Override
    protected String getComplemento() {
        return null;
    }
    protected String getQuery() {
        return EnumQueries.REGRA_ABRANGER_PERIODO_ICMS_OP_1900.toString();
    }
    
    @Override
    protected String getMensagemErro() {
        return MensagensValidador.MSG_ABRANGER_PERIODO_ICMS_OP_1900.name();
    }

}
