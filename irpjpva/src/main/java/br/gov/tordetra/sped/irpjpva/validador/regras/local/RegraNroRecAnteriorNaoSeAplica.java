/*
 * Forbids NUM_REC when RETIFICADORA is "N". parse stores both values in instance fields,
 * validarRegistro skips records whose RETIFICADORA is empty, and getInconsistencia emits the error
 * on NUM_REC.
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

public class RegraNroRecAnteriorNaoSeAplica extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Shared by parse and getInconsistencia, so the value checked and the field the error points
     * to stay the same.
     */
    private String campoCorrespondente = "NUM_REC";
    private String escRetificadora;
    private String numRec;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        // Captura o registros para serem validado.
        this.parse(registro);

        // Without RETIFICADORA the rule cannot decide, so nothing is reported.
        if (Campo.verificaVazio(this.escRetificadora)) {
            return inconsistencias;
        }

        // For example, RETIFICADORA "N" with NUM_REC filled yields the error, while "S" with
        // NUM_REC filled, or "N" with NUM_REC empty, passes.
        if ("N".equals(this.escRetificadora) && !Campo.verificaVazio(numRec)) {
            inconsistencias.add(this.getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        this.escRetificadora = registro.getCampo("RETIFICADORA").getValor();
        this.numRec = registro.getCampo(campoCorrespondente).getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NRO_REC_ANTERIOR_NAO_SE_APLICA.name();
        Campo campo = registro.getCampo(this.campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns null, so the message names no extra fields.
     */
    public String[] getOutrosCamposMsg() {
        return null;
    }
}
