/*
 * Checks that the two key characters at indices 20 and 21 equal the record's model code, and
 * reports an error otherwise. validarRegistro tries CHV_NFE, CHV_CTE, CHV_DOCE, CHV_DOCE_REF and
 * CHAVE_NFE_ULT_E in turn, moving on each time a lookup throws NullPointerException. It keeps the
 * field it settled on in campoCorrespondente for getInconsistencia.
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

public class RegraComparaCodigoModelo extends ValidadorAbstrato implements IValidadorAoLerRegistro {

    /**
     * Last key field tried by validarRegistro. It is overwritten on every call and read by
     * getInconsistencia.
     */
    private String campoCorrespondente;

    public List<Inconsistencia> validarRegistro(Registro registro) {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String chv = null;
        String campoCodMod = "COD_MOD";

        // Procura o primeiro campo de chave presente no registro
        try {
            campoCorrespondente = "CHV_NFE";
            chv = registro.getCampo(campoCorrespondente).getValor();
        } catch (NullPointerException npe) {

            try {
                campoCorrespondente = "CHV_CTE";
                chv = registro.getCampo(campoCorrespondente).getValor();
            } catch (NullPointerException np) {

                try {
                    campoCorrespondente = "CHV_DOCE";
                    chv = registro.getCampo(campoCorrespondente).getValor();
                } catch (NullPointerException n) {

                    try {
                        campoCorrespondente = "CHV_DOCE_REF";
                        chv = registro.getCampo(campoCorrespondente).getValor();
                    } catch (NullPointerException ne) {

                        // This is the last fallback and nothing catches it, so a
                        // NullPointerException here leaves validarRegistro. This key is paired
                        // with COD_MOD_ULT_E instead of COD_MOD.
                        campoCorrespondente = "CHAVE_NFE_ULT_E";
                            chv = registro.getCampo(campoCorrespondente).getValor();
                            campoCodMod = "COD_MOD_ULT_E";
                    }
                }
            }
        }
        // Read before the empty-key test, so the model field is looked up even when no comparison
        // follows.
        String codMod = registro.getCampo(campoCodMod).getValor();
        if (Campo.verificaVazio(chv)) {
            return inconsistencias;
        }
        // For example, a key starting 3521061234567800019055 gives "55" at indices 20 and 21,
        // which must equal codMod exactly.
        String modelo = chv.substring(20, 22);
        if (codMod.equals(modelo)) {
            return inconsistencias;
        }
        inconsistencias.add(getInconsistencia(registro));
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {

        String idMsg = MensagensValidador.MSG_COMPARA_CODIGO_MODELO.name();
        // The error points at whichever key field the cascade settled on.
        Campo campo = registro.getCampo(campoCorrespondente);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
