/*
 * Reports an error when the key characters at indices 6 to 13 differ from the first eight
 * characters of the CNPJ held by the Registro0000 header in the session. CHV_NFE is tried first.
 * Any NullPointerException in that block moves to CHV_CTE. validarRegistro leaves the chosen name
 * in campoCorrespondente, and getInconsistencia uses it to pick the message and the reported
 * field. Both paths require IND_EMIT "0" and COD_SIT other than "08".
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

public class RegraComparaCnpjNfeCteA6E2V1_Correcao  extends ValidadorAbstrato implements
        IValidadorAoLerRegistro {
    /**
     * Shared between validarRegistro and getInconsistencia. It is set on each call before any
     * report is built.
     */
    private String campoCorrespondente;

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        // Needs the header stored under "Registro0000" in the session beforehand, since getCampo
        // is called on it directly.
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
        String chv = null;

        String indEmit = registro.getCampo("IND_EMIT").getValor();
        String codMod = registro.getCampo("COD_MOD").getValor();
        String codSit = registro.getCampo("COD_SIT").getValor();
        try {
            campoCorrespondente = "CHV_NFE";
            chv = registro.getCampo(campoCorrespondente).getValor();
            // On the CHV_NFE path only COD_MOD "55" or "65" is compared; any other value returns
            // the empty list.
            if (!indEmit.equals("0") || !(codMod.equals("55") || codMod.equals("65") ) || codSit.equals("08")) {
                return inconsistencias;
            }
        } catch (NullPointerException npe) {
            try {
                campoCorrespondente = "CHV_CTE";
                chv = registro.getCampo(campoCorrespondente).getValor();
                // On the CHV_CTE path COD_MOD "57" or "67" is accepted, with the same IND_EMIT and
                // COD_SIT filters.
                if (!indEmit.equals("0") || !(codMod.equals("57") || codMod.equals("67") ) || codSit.equals("08")) {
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
        // The empty-CNPJ guard skips the cut, so an empty header never matches and is reported.
        // For example, 12345678000190 becomes 12345678, which matches a key starting
        // 35210612345678.
        if(!cnpj0000.isEmpty())cnpj0000 = cnpj0000.substring(0, 8);

        if (cnpj0000.equals(cnpjRegistroAtual)) {
            return inconsistencias;
        }

        inconsistencias.add(getInconsistencia(registro));
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        // Starts from MSG_COMPARA_CNPJ_CTE and switches to MSG_COMPARA_CNPJ_NFE only for CHV_NFE.
        // The error is attached to the key field read by validarRegistro.
        String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
        Campo campo = registro.getCampo(campoCorrespondente);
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
