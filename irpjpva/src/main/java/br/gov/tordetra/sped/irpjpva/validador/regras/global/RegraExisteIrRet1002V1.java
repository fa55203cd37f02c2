/*
 * Runs the REGRA_EXISTE_IR_RET_1002_V1 query through the inherited loop and reports each returned
 * row as an error on its IR_RET field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraExisteIrRet1002V1 extends RegraExisteIrRet {
    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_EXISTE_IR_RET_1002_V1.toString();
    }

    /**
     * Produces the same error as the base class: message MSG_EXISTE_IR_RET on the IR_RET field,
     * with no extra parameters.
     */
    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_EXISTE_IR_RET.name();
        Campo campo = registro.getCampo("IR_RET");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

}
