/*
 * Runs the REGRA_EXISTE_CSLL_RET_1003_V1 query through the inherited loop. As in the base class,
 * every returned row becomes an error on its CSLL_RET field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraExisteCsllRet1003V1 extends RegraExisteCsllRet {
    @Override
    protected String getQuery() {
        return EnumQueries.REGRA_EXISTE_CSLL_RET_1003_V1.toString();
    }

    /**
     * Builds the same error as the base class, with no 9100 entry. RegraExisteCsllRet10002V1
     * inherits this behaviour.
     */
    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_EXISTE_CSLL_RET.name();

        Campo campo = registro.getCampo("CSLL_RET");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }
}
