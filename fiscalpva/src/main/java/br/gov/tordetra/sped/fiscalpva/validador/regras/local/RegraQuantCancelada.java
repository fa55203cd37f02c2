/*
 * Flags a record whose QTD_CANC is greater than its QTD, placing the MSG_QTD_CANC error on
 * QTD_CANC and naming QTD as the other field. Both values are read from the record on each call,
 * and the only instance state is the name of the target field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraQuantCancelada extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "QTD_CANC";

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        String quantCalc = registro.getCampo(campoCorrespondente).getValor();
        String quantidade = registro.getCampo("QTD").getValor();

        // An empty value in either quantity ends the check with an empty list.
        if (Campo.verificaVazio(quantCalc)) {
            return inconsistencias;
        }

        if (Campo.verificaVazio(quantidade)) {
            return inconsistencias;
        }

        // Commas become dots so that "3,25" parses. A value such as "1.000,50" turns into
        // "1.000.50" and makes BigDecimal throw.
        quantCalc = quantCalc.replace(",", ".");
        quantidade = quantidade.replace(",", ".");

        try {
            if (new BigDecimal(quantCalc).compareTo(new BigDecimal(quantidade)) > 0) {
                inconsistencias.add(getInconsistencia(registro));
            }
        }
        catch (NumberFormatException nfe) {
            // A value that BigDecimal cannot parse is reported as the same inconsistency, after
            // its stack trace is printed, instead of the exception propagating to the caller.
            nfe.printStackTrace();
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_QTD_CANC.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = { "QTD" };
        return outrosCampos;
    }

}
