/*
 * Rejects a filled key field unless the record's model code and IND_EMIT fit an exemption for that
 * key field. parse works out which key field the record has, stores its name and matching message
 * in instance fields, and reads IND_EMIT and the model code. validarRegistro then tests those
 * values and adds at most one error. getInconsistencia relies on the campoCorrespondente and msg
 * left by parse, so it has to run after parse on the same record.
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

public class RegraPreencherChvNfeCte extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * All set by parse and read by validarRegistro and getInconsistencia; they describe only the
     * last record parsed.
     */
    private String chv;
    private String codMod;
    private String campoCorrespondente;
    private String indEmit;
    private MensagensValidador msg;

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        parse(registro); 

        // An empty key is never flagged.
        if (Campo.verificaVazio(chv)) {
        	return inconsistencias;
        }

            // Exemptions are CHV_CTE with model 57, 63 or 67 and IND_EMIT 0, CHV_NFE or
            // CHAVE_NFE_ULT_E with model 55 and IND_EMIT 0, and CHV_DOCE with model 55, 57, 65 or
            // 67 whatever IND_EMIT is. Example: CHV_NFE filled, COD_MOD 55, IND_EMIT 1 gives one
            // error.
            if (campoCorrespondente.equals("CHV_CTE") && (codMod.equals("57") || codMod.equals("63") || codMod.equals("67")) && indEmit.equals("0")) {
            return inconsistencias;
        } else {

            if ((campoCorrespondente.equals("CHV_NFE") || campoCorrespondente.equals("CHAVE_NFE_ULT_E")) && codMod.equals("55") && indEmit.equals("0")) {
                return inconsistencias;
            } else {
                
                if (campoCorrespondente.equals("CHV_DOCE") && (codMod.equals("55") || codMod.equals("57") || codMod.equals("65") || codMod.equals("67"))) {
                    return inconsistencias;
                }
                inconsistencias.add(getInconsistencia(registro));
            }
        }
            return inconsistencias;
    }

    private void parse(Registro registro) {
        // Key fields are tried in a fixed order: CHV_NFE, CHV_CTE, CHV_NFE_CTE, CHV_DOCE, then
        // CHAVE_NFE_ULT_E. The next one is tried whenever reading the current one throws
        // NullPointerException, and the first read that succeeds decides the field name and
        // message.
        try {
            chv = registro.getCampo("CHV_NFE").getValor();
            campoCorrespondente = "CHV_NFE";
            msg = MensagensValidador.MSG_PREENCHER_CHV_NFE;
        } catch (NullPointerException ex) {
            try {
                chv = registro.getCampo("CHV_CTE").getValor();
                campoCorrespondente = "CHV_CTE";
                msg = MensagensValidador.MSG_PREENCHER_CHV_CTE;
            } catch (NullPointerException ex2) {
            	try {
            		chv = registro.getCampo("CHV_NFE_CTE").getValor();
                    campoCorrespondente = "CHV_NFE_CTE";
                    // CHV_NFE_CTE uses the CT-e message.
                    msg = MensagensValidador.MSG_PREENCHER_CHV_CTE;
                } catch (NullPointerException ex3) {
                	 try {
                		 chv = registro.getCampo("CHV_DOCE").getValor();
                         campoCorrespondente = "CHV_DOCE";
                         msg = MensagensValidador.MSG_PREENCHER_CHV_DOCE;
                     } catch (NullPointerException ex4) {
                         // The last candidate has no catch, so an exception here propagates out of
                         // validarRegistro.
                         chv = registro.getCampo("CHAVE_NFE_ULT_E").getValor();
                         campoCorrespondente = "CHAVE_NFE_ULT_E";
                         msg = MensagensValidador.MSG_PREENCHER_CHV_NFE;
                     }
                }
            }
        }

        // A record whose IND_EMIT read throws is treated as IND_EMIT 0, so the exemptions that
        // require 0 can still apply.
        try{
            this.indEmit = registro.getCampo("IND_EMIT").getValor();
        } catch (NullPointerException e) {
            this.indEmit = "0";
        }

        // The key is read again from the chosen field; if reading COD_MOD throws, the model is
        // taken from COD_MOD_ULT_E instead.
        try {
            this.chv = registro.getCampo(campoCorrespondente).getValor();
            this.codMod = registro.getCampo("COD_MOD").getValor();
        } catch (NullPointerException ex) {
        	this.chv = registro.getCampo(campoCorrespondente).getValor();
            this.codMod = registro.getCampo("COD_MOD_ULT_E").getValor();
        }
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro) {
        // Uses msg and campoCorrespondente from the last parse.
        String idMsg = msg.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[] {"COD_MOD"};
        return outrosCampos;
    }
}
