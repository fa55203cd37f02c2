/*
 * Reports an error on IND_FIN_ESC when it is 1 or 3 and IND_NIRE is anything but 1. This applies
 * only to versions whose first character is 2, 3 or 4.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Para versões iniciadas por 2, 3 ou 4 (COD_VER_LC ou id do leiaute), verifica
 * se o campo IND_NIRE é igual a 1 quando o campo IND_FIN_ESC for 1 ou 3
 * 
 */
public class RegraValidaFinalidadeEcd extends RegraRegistro {

    public List<Inconsistencia> validarRegistro(Registro registro)
            throws ExcecaoValidacao {

        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

        Campo campo = registro.getCampo("COD_VER_LC");
        String id;
        // Records without COD_VER_LC fall back to the descriptor id for the version.
        if (campo != null) {
            id = campo.getValor();
        } else {
            id = descritor.getId();
        }

        // Only the first character decides: "3.00" becomes "3" and is checked, while "1.00"
        // becomes "1" and is skipped; an empty id stays empty and fails the pattern.
        id = id.length() > 1 ? id.substring(0, 1) : id;

        if (id.matches("[2-4]")) {
            String indNire = registro.getCampo("IND_NIRE").getValor();
            String indFinEsc = registro.getCampo("IND_FIN_ESC").getValor();
            
            // An empty finality ends the check with no inconsistency.
            if (Campo.verificaVazio(indFinEsc)) {
                return inconsistencias;
            }

            // Example: IND_FIN_ESC 3 with IND_NIRE 0 gives one error; IND_FIN_ESC 2 never does,
            // whatever IND_NIRE holds.
            if ((indFinEsc.equals("1") || indFinEsc.equals("3")) && !indNire.equals("1")) {
                inconsistencias.add(getInconsistencia(registro));
            }
        }

        return inconsistencias;
    }

    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_VALIDA_FINALIDADE_ECD.name();
        Campo campo = registro.getCampo("IND_FIN_ESC");
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
                campo, null);
    }

    public void parametrizar(Map<String, Object> parametros) {
        // Não possui parametros.
    }

    public String[] getOutrosCamposMsg() {
        return null;
    }
}
