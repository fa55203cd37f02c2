/*
 * Checks that the FORMA_TRIB_PER string contains the indicator letters required by the record's
 * FORMA_TRIB code, refined by OPT_REFIS and FORMA_APUR for codes 3 and 4. parse loads all four
 * fields into instance fields. validarRegistro picks the required letters with a switch and adds
 * one error on FORMA_TRIB_PER when any letter is missing. validar exposes the same check as a
 * field validator.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
* Regra de FormaTribExistente.
* Verifica se as formas de tributacao do periodo possuem os indicadores
* exigidos pela FORMA_TRIB, OPT_REFIS e FORMA_APUR do registro.
 */
public class RegraFormaTribExistente extends ValidadorAbstrato implements IValidadorAoLerRegistro, IValidadorEstruturaDoRegistro, IValidadorCampoEstrutura {

    /**
     * Field read as the indicator string and the one the error is attached to.
     */
    private String campoCorrespondente = "FORMA_TRIB_PER";

    /**
     * Per-call state overwritten by parse on every validarRegistro call.
     */
    private String formaTribPer;
    private String formaTrib;
    private String optRefis;
    private String formaApur;

    /**
     * Rebuilt on every call; it holds at most one error.
     */
    private List<Inconsistencia> inconsistencias;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {
        inconsistencias = new ArrayList<>();

        parse(registro);

        // A blank FORMA_TRIB skips the rule; otherwise it must be numeric for parseInt, and
        // FORMA_TRIB_PER, read with no blank check, must be non-null for the codes listed below.
        if (Campo.verificaVazio(formaTrib)) {
            return inconsistencias;
        }

        // contains searches the whole string, so positions and repeats do not matter: for code 2,
        // "RA" and "0A0R" both pass while "RR00" fails.
        switch (Integer.parseInt(formaTrib)) {
            case 2: {
                    if (!formaTribPer.contains("R") || !formaTribPer.contains("A")) {
                        inconsistencias.add(getInconsistencia(registro));
                    }
                    break;
                }
            // OPT_REFIS "S" with FORMA_APUR "A" requires E instead of R; any other OPT_REFIS, or
            // "S" with a FORMA_APUR other than "A" or "T", is not checked.
            case 3:
                    if ("N".equals(optRefis)) {
                        if (!formaTribPer.contains("P") || !formaTribPer.contains("R")) {
                            inconsistencias.add(getInconsistencia(registro));
                        }

                    } else if ("S".equals(optRefis)) {
                        if ("A".equals(formaApur)) {
                            if (!formaTribPer.contains("P") || !formaTribPer.contains("E")) {
                                inconsistencias.add(getInconsistencia(registro));
                            }
                        } else if ("T".equals(formaApur)) {
                            if (!formaTribPer.contains("P") || !formaTribPer.contains("R")) {
                                inconsistencias.add(getInconsistencia(registro));
                            }
                        }
                    }
                    break;

            // Same as code 3 with A also required: with OPT_REFIS "S" and FORMA_APUR "A", "PEA0"
            // passes while "PRA0" fails for lacking E.
            case 4:
                    if ("N".equals(optRefis)) {
                        if (!formaTribPer.contains("P") || !formaTribPer.contains("R") || !formaTribPer.contains("A")) {
                            inconsistencias.add(getInconsistencia(registro));
                        }

                    } else if ("S".equals(optRefis)) {

                        if ("A".equals(formaApur)) {
                            if (!formaTribPer.contains("P") || !formaTribPer.contains("E") || !formaTribPer.contains("A")) {
                                inconsistencias.add(getInconsistencia(registro));
                            }

                        } else if ("T".equals(formaApur)) {
                            if (!formaTribPer.contains("P") || !formaTribPer.contains("R") || !formaTribPer.contains("A")) {
                                inconsistencias.add(getInconsistencia(registro));
                            }
                        }

                    }
                    break;

            case 7:
                    if (!formaTribPer.contains("P") || !formaTribPer.contains("A")) {
                        inconsistencias.add(getInconsistencia(registro));
                    }
                    break;

            case 10:
                    if (!formaTribPer.contains("S")) {
                        inconsistencias.add(getInconsistencia(registro));
                    }
                    break;
            // Codes other than 2, 3, 4, 7 and 10 impose no letters.
            default:
                break;
        }

        return inconsistencias;

    }

    private void parse(Registro registro) {
        formaTribPer = registro.getCampo(campoCorrespondente).getValor();
        formaTrib = registro.getCampo("FORMA_TRIB").getValor();
        optRefis = registro.getCampo("OPT_REFIS").getValor();
        formaApur = registro.getCampo("FORMA_APUR").getValor();
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_FORMA_TRIB_EXISTENTE.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }

    /**
     * The campo argument is not consulted; the record is checked and the first error, if any, is
     * returned.
     */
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
