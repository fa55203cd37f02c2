/*
 * Compares the fourteen key characters at indices 6 to 19 with the whole CNPJ of the Registro0000
 * header kept in the session. For CHV_NFE the record is checked only when IND_EMIT is "0" and
 * COD_MOD is "55", and a mismatch is a warning. When that block throws NullPointerException, the
 * CHV_CTE value is compared with no IND_EMIT or COD_MOD filter, and a mismatch is an error.
 * campoCorrespondente carries the chosen field to getInconsistencia.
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

public class RegraComparaCnpjNfeCteV2  extends ValidadorAbstrato implements
        IValidadorAoLerRegistro {
    /**
     * Holds the key field picked by the latest validarRegistro call, which getInconsistencia
     * reads.
     */
    private String campoCorrespondente;

    public List<Inconsistencia> validarRegistro(Registro registro) {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
        String cnpj0000 = registro0000.getCampo("CNPJ").getValor();
        String chv = null;
        String indEmit = null;
        String codMod = null;


        try {
            campoCorrespondente = "CHV_NFE";
            chv = registro.getCampo(campoCorrespondente).getValor();
          // IND_EMIT and COD_MOD are read inside the try, so a NullPointerException from them also
          // routes to the CHV_CTE branch.
          indEmit = registro.getCampo("IND_EMIT").getValor();
          codMod = registro.getCampo("COD_MOD").getValor();
            if(!indEmit.equals("0")){
                return inconsistencias;
            }
            if (!codMod.equals("55")) {
                return inconsistencias;
            }
        } catch (NullPointerException npe) {

            try {
                campoCorrespondente = "CHV_CTE";
                chv = registro.getCampo(campoCorrespondente).getValor();
            } catch (NullPointerException np) {
            }

        }

        if(Campo.verificaVazio(chv)) {
            return inconsistencias;
        }

        // The header CNPJ is not truncated here. For example, a key starting 3521061234567800019
        // followed by 0 yields 12345678000190, which must equal the CNPJ exactly. An empty CNPJ
        // never matches.
        String cnpjRegistroAtual = chv.substring(6, 20);

        if (cnpj0000.equals(cnpjRegistroAtual)) {
            return inconsistencias;
        }

        inconsistencias.add(getInconsistencia(registro));
        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_COMPARA_CNPJ_CTE.name();
        Campo campo = registro.getCampo(campoCorrespondente);
        if(campoCorrespondente.equals("CHV_NFE")){
            idMsg = MensagensValidador.MSG_COMPARA_CNPJ_NFE.name();
            // Only the CHV_NFE case returns early as a warning; the CHV_CTE case falls through to
            // an error.
            return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
        }
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    public String[] getOutrosCamposMsg() {
        String[] outrosCampos = {};
        return outrosCampos;
    }
}
