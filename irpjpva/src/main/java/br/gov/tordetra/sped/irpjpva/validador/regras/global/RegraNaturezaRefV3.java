/*
 * Reuses every step of RegraNaturezaRefV2 but runs the V3 query and reports each finding as an
 * error instead of a warning. The table lookup, the parameter, the message id and the 9100 rule id
 * REGRA_NATUREZA_REF_V2 are all inherited unchanged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraNaturezaRefV3 extends RegraNaturezaRefV2 {

    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_NATUREZA_REF_V3.toString();
    }

    @Override
    protected Inconsistencia getInconsisencia(Registro registro, String idMsg, Campo campo) {
        return FabricaInconsistencia.getSingleton().getErro(idMsg,registro,campo,null);
    }

}
