/*
 * Cross-checks NR_TOT against COD_TOT_PAR on each record read. A COD_TOT_PAR of two digits, T and
 * four digits needs NR_TOT equal to its leading two digits. A value of T plus four digits only
 * needs NR_TOT filled, and any other non-empty form needs NR_TOT empty. Each breach adds one
 * MSG_NR_TOT error tied to NR_TOT.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraNoTot extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    private String campoCorrespondente = "NR_TOT";

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String nrTot = registro.getCampo(campoCorrespondente).getValor();
        String codTotPar = registro.getCampo("COD_TOT_PAR").getValor();

        // With COD_TOT_PAR empty, NR_TOT is not checked at all.
        if (Campo.verificaVazio(codTotPar)) {
            return inconsistencias;
        }

        /**
         * codTotPar recebeu como conteudo: XXTXXXX, tendo que ter o NR_TOT
         * correspondente ao XX
         */
        if (codTotPar.matches("[0-9]{2}T[0-9]{4}")) {
            if (Campo.verificaVazio(nrTot)) {
                inconsistencias.add(getInconsistencia(registro));
            } else if (Integer.parseInt(nrTot) != Integer.parseInt(codTotPar.substring(0, 2))) {
                // Both sides go through Integer.parseInt, so leading zeros are ignored: "03T1234"
                // with NR_TOT "3" passes, and with "04" it fails. A non-numeric NR_TOT throws
                // NumberFormatException.
                inconsistencias.add(getInconsistencia(registro));
            }
            return inconsistencias;

        }

        /**
         * codTotPar recebeu como conteudo: TXXXX
         */
        if (codTotPar.matches("T[0-9]{4}")) {
            // Example: "T1234" accepts any filled NR_TOT.
            if (Campo.verificaVazio(nrTot)) {
                inconsistencias.add(getInconsistencia(registro));
            }
            return inconsistencias;
        }

        /**
         * codTotPar nao recebeu o conteudo esperado
         */
        if (!Campo.verificaVazio(nrTot)) {
            // Example: COD_TOT_PAR "X1" with NR_TOT filled is an error; with NR_TOT empty it
            // passes.
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NR_TOT.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * COD_TOT_PAR is the extra field named in the message.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {"COD_TOT_PAR"};
        return outrosCampos;
    }

}
