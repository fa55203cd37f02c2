/*
 * Reports a filled document key that no exemption allows, based on the key field's name, the
 * document model code and IND_EMIT. parse runs first. It picks the key field and its message and
 * stores them, with the key value, IND_EMIT and the model code, in instance fields.
 * validarRegistro tests those fields, and getInconsistencia builds the error from the same fields,
 * so it depends on parse having run for that record.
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

public class RegraPreencherChvNfeCteA13E1V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Name of the key field found by parse; it also chooses which exemption branch can apply and
     * which field the error points at.
     */
    private String campoCorrespondente;
    private String codMod;
    private String indEmit;
    private String chv;

    private MensagensValidador msg;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        parse(registro);

        // An empty key is never reported, whatever the model or IND_EMIT.
        if (Campo.verificaVazio(chv)) {
            return inconsistencias;
        }
        // Example: CHV_CTE filled, COD_MOD 57 and IND_EMIT 0 (or no IND_EMIT field at all) returns
        // no error; the same record with IND_EMIT 1 falls through to the error.
        if (campoCorrespondente.equals("CHV_CTE") && (codMod.equals("57") || codMod.equals("63") || codMod.equals("67")) && indEmit.equals(("0"))) {
            return inconsistencias;
        }
        if ((campoCorrespondente.equals("CHV_NFE") || campoCorrespondente.equals("CHAVE_NFE_ULT_E")) && codMod.equals("55") && indEmit.equals("0")) {
            return inconsistencias;
        }
        // String.matches needs the whole code to fit the pattern, so 65 passes but 5 or 065 does
        // not.
        if (campoCorrespondente.equals("CHV_DOCE") && codMod.matches(getCodigoModeloParaChvDoce())) {
            return inconsistencias;
        }
        if (campoCorrespondente.equals("CHV_DOCE_REF") && codMod.matches(getCodigoModeloParaChvDoceRef())) {
            return inconsistencias;
        }
        inconsistencias.add(getInconsistencia(registro));

        return inconsistencias;
    }
    /**
     * Alternatives joined by | and used as a full-match regular expression; subclasses override it
     * to change the models accepted for CHV_DOCE.
     */
    public String getCodigoModeloParaChvDoce() {
        return "55|57|63|65|67";
    }

    public String getCodigoModeloParaChvDoceRef() {
        return "";
    }

    private void parse(Registro registro) {
        // Segue a prioridade nessa ordem
        try {
            registro.getCampo("CHV_NFE").getValor();
            campoCorrespondente = "CHV_NFE";
            msg = MensagensValidador.MSG_PREENCHER_CHV_NFE;
        } catch (NullPointerException e) {
            try {
                registro.getCampo("CHV_CTE").getValor();
                campoCorrespondente = "CHV_CTE";
                msg = MensagensValidador.MSG_PREENCHER_CHV_CTE;
            } catch (NullPointerException e1) {
                try {
                    registro.getCampo("CHV_NFE_CTE").getValor();
                    campoCorrespondente = "CHV_NFE_CTE";
                    msg = MensagensValidador.MSG_PREENCHER_CHV_CTE;
                } catch (NullPointerException e2) {
                    try {
                        registro.getCampo("CHV_DOCE").getValor();
                        campoCorrespondente = "CHV_DOCE";
                        msg = MensagensValidador.MSG_PREENCHER_CHV_DOCE;
                    } catch (NullPointerException e3) {
//						Pode ser o campo CHAVE_NFE_ULT_E
                        registro.getCampo("CHAVE_NFE_ULT_E").getValor();
                        campoCorrespondente = "CHAVE_NFE_ULT_E";
                        msg = MensagensValidador.MSG_PREENCHER_CHV_NFE;
                    }
                }
            }
        }

        try {
            indEmit = registro.getCampo("IND_EMIT").getValor();
        } catch (NullPointerException e) {
//		Sem o campo IND_EMIT, assume-se "0"
            indEmit = "0";
        }
        try {
            chv = registro.getCampo(campoCorrespondente).getValor();
            codMod = registro.getCampo("COD_MOD").getValor();
        } catch (NullPointerException e) {
//		Sem o campo COD_MOD, usa-se o campo COD_MOD_ULT_E
            chv = registro.getCampo(campoCorrespondente).getValor();
            codMod = registro.getCampo("COD_MOD_ULT_E").getValor();
        }

    }

    /**
     * Reads msg and campoCorrespondente as left by the last parse, so call it only after
     * validarRegistro for the same record.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = msg.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    /**
     * Returns COD_MOD as the only other field, even when parse took the model from COD_MOD_ULT_E.
     */
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = { "COD_MOD" };
        return outrosCampos;
    }

}
