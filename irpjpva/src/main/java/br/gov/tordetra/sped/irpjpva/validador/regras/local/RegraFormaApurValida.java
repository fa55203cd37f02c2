/*
 * Validates FORMA_APUR against the FORMA_TRIB and OPT_REFIS values of the same record and reports
 * at most one error, attached to FORMA_APUR; validar exposes the same check as a field validator
 * returning that error or a success.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraFormaApurValida extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorCampoEstrutura {


    private String campoCorrespondente = "FORMA_APUR";

    private String formaTrib;
    private String formaApur;
    private String optRefis;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);
        // A blank FORMA_TRIB or OPT_REFIS skips the rule; a non-blank FORMA_TRIB must be numeric,
        // otherwise parseInt throws NumberFormatException.
        if (Campo.verificaVazio(formaTrib) || Campo.verificaVazio(optRefis)) {
            return inconsistencias;
        }

        int valFormaTrib = Integer.parseInt(formaTrib);

        // "A" is rejected for FORMA_TRIB 5 to 9, and for 3 or 4 unless OPT_REFIS is "S":
        // FORMA_TRIB 3 with OPT_REFIS "N" fails, with "S" it passes.
        if ("A".equals(formaApur) &&
                ((valFormaTrib > 4 && valFormaTrib < 10) || ((formaTrib.matches("3|4")) && !"S".equals(optRefis)))) {
            inconsistencias.add(getInconsistencia(registro));
        } else if ("T".equals(formaApur) && !formaTrib.matches("1|2|3|4|5|6|7")) {
            inconsistencias.add(getInconsistencia(registro));
        } else if ((formaTrib.matches("1|2|3|4|5|6|7|10")) && Campo.verificaVazio(formaApur)) {
            inconsistencias.add(getInconsistencia(registro));
        }

        return inconsistencias;
    }

    private void parse(Registro registro) {
        formaTrib = registro.getCampo("FORMA_TRIB").getValor();
        optRefis = registro.getCampo("OPT_REFIS").getValor();
        formaApur = registro.getCampo(campoCorrespondente).getValor();

    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_FORMA_APUR_VALIDA.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        List<Inconsistencia> inconsistencias = validarRegistro(registro);
        if (inconsistencias.size() > 0) {
            return inconsistencias.get(0);
        } else {
            return new Sucesso();
        }

    }

}
