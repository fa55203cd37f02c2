/*
 * Rejects a filled COD_CTA_B_CTP when IND_VAL_LAN_LALB_PB is "PF" or "BC", reporting an error on
 * COD_CTA_B_CTP. parse stores both values in instance fields before the checks read them.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraNaoPreencherCtp extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Per-call state that parse overwrites at each validarRegistro call.
     */
    private String indValLanLalbPb;
    private String codCtaBCtp;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Captura os registros para serem validado.
        this.parse(registro);

        // If either value is empty the rule does not apply and returns an empty list.
        if (Campo.verificaVazio(this.codCtaBCtp) || Campo.verificaVazio(this.indValLanLalbPb)) {
            return inconsistencias;
        }

        // The comparison is exact and case-sensitive, so "PF" is flagged but "pf" is not.
        if (this.indValLanLalbPb.equals("PF") || this.indValLanLalbPb.equals("BC")) {
            inconsistencias.add(this.getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        this.indValLanLalbPb = registro.getCampo("IND_VAL_LAN_LALB_PB").getValor();
        // The value stays null when the record has no COD_CTA_B_CTP field, which keeps getValor
        // from being called on a missing field.
        this.codCtaBCtp = registro.getCampo("COD_CTA_B_CTP") != null ? registro.getCampo("COD_CTA_B_CTP").getValor() : null;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NAO_PREENCHER_CTP.name();
        Campo campo = registro.getCampo("COD_CTA_B_CTP");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns null, so the message names no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
