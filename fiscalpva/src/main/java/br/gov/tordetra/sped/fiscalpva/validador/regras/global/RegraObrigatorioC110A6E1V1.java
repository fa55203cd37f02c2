/*
 * Keeps the base C110 query and loop, but reports each returned record as an error instead of a
 * warning.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

public class RegraObrigatorioC110A6E1V1 extends RegraObrigatorioC110 {
    @Override
    public Inconsistencia getInconsistencia(Long idRegistroPai) {
        String idMsg = MensagensValidador.MSG_OBRIGATORIO_C110.name();
        // Uses the same message and "C110" child type as the base class; only the severity
        // differs.
        return FabricaInconsistencia.getSingleton().getErro(idMsg,
                idRegistroPai, "C110");
    }
}
