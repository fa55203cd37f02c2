/*
 * Reports an error when the eight key characters at indices 6 to 13 differ from the first eight
 * characters of the CNPJ in the Registro0000 header kept in the session. validarRegistro picks the
 * key field, CHV_NFE or else CHV_CTE, and stores its name in campoCorrespondente.
 * getInconsistencia reads that name to choose the message and the field it reports. A record is
 * compared only when IND_EMIT is "0", COD_SIT is not "08", and COD_MOD is "55" for CHV_NFE or "57"
 * for CHV_CTE.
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

public class RegraComparaCnpjNfeCteA4E5V3  extends ValidadorAbstrato implements
        IValidadorAoLerRegistro {
    /**
     * Written by validarRegistro before getInconsistencia reads it, so the two must run in that
     * order within one check.
     */
    private String campoCorrespondente;

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // The header record must already be in the session under this name, or getCampo is called
        // on null.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
        String chv = null;

        String indEmit = registro.getCampo("IND_EMIT").getValor();
        String codMod = registro.getCampo("COD_MOD").getValor();
        String codSit = registro.getCampo("COD_SIT").getValor();
        try {
            campoCorrespondente = "CHV_NFE";
            chv = registro.getCampo(campoCorrespondente).getValor();
            // Any NullPointerException in this block also falls to the CHV_CTE branch, including
            // one from a null IND_EMIT or COD_MOD value.
            if (!indEmit.equals("0") || !codMod.equals("55") || codSit.equals("08")) {
                return inconsistencias;
            }
        } catch (NullPointerException npe) {
            try {
                campoCorrespondente = "CHV_CTE";
                chv = registro.getCampo(campoCorrespondente).getValor();
                if (!indEmit.equals("0") || !codMod.equals("57") || codSit.equals("08")) {
                    return inconsistencias;
                }
            } catch (NullPointerException np) {
            }
        }

        if(Campo.verificaVazio(chv)) {
            return inconsistencias;
        }

        // Raiz do CNPJ do emitente contida na chave
        String cnpjRegistroAtual = chv.substring(6, 14);
        // An empty header CNPJ is left uncut, so it never equals the key slice and the record is
        // reported. For example, a key starting 35210612345678 yields 12345678, which matches CNPJ
        // 12345678000190.
        if(!cnpj0000.isEmpty())cnpj0000 = cnpj0000.substring(0, 8);

        if (cnpj0000.equals(cnpjRegistroAtual)) {
            return inconsistencias;
        }

        inconsistencias.add(getInconsistencia(registro));

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        // MSG_COMPARA_CNPJ_CTE is the default, and only a CHV_NFE source switches to
        // MSG_COMPARA_CNPJ_NFE. Both are built as errors on the key field.
        if(campoCorrespondente.equals("CHV_NFE")){
            idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
        }
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
