/*
 * Reuses the parent's key lookup and number comparison and changes only how severe a reported
 * mismatch is.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;

public class RegraComparaNumDocNfeCteC100V4 extends RegraComparaNumDocNfeCte implements IValidadorAoLerRegistro{




    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        // Both branches call getErro, so every mismatch becomes an error, including the CHV_NFE,
        // CHV_NFE_CTE and CHAVE_NFE_ULT_E cases the parent reports as warnings. msgCteNfe and
        // campoCorrespondente still come from the parent's parse.
        String idMsg = msgCteNfe.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        if(campoCorrespondente.equals("CHV_CTE")){

            return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, null);
        }else{
            return FabricaInconsistencia.getSingleton().getErro(idMsg,registro, campo, null);
        }
    }

}
