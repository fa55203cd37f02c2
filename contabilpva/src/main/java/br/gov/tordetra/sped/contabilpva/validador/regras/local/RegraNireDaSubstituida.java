/*
 * Checks the NIRE_SUBST field of a record against IND_FIN_ESC. When IND_FIN_ESC is "3", NIRE_SUBST
 * must be filled and must also pass RegraValidaNire. When IND_FIN_ESC has any other non-empty
 * value, NIRE_SUBST must be empty. A missing or unexpected value becomes an error from
 * getInconsistencia, and an inconsistency returned by RegraValidaNire is added to the list as it
 * is.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaNire;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;

public class RegraNireDaSubstituida extends RegraRegistro {

    private static final String NIRE_SUBST = "NIRE_SUBST";

    @Override
    public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
        List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
        String nireSubst = registro.getCampo(NIRE_SUBST).getValor();
        String indFinEsc = registro.getCampo("IND_FIN_ESC").getValor();
        // An empty IND_FIN_ESC means neither branch below can be chosen, so the record yields an
        // empty list.
        if (Campo.verificaVazio(indFinEsc)) {
            return inconsistencias;
        }
        if (indFinEsc.equals("3")) {
            if (Campo.verificaVazio(nireSubst)) {
                inconsistencias.add(getInconsistencia(registro));                                
            } else {
                RegraValidaNire regra = new RegraValidaNire();
                Resultado r = regra.validar(registro.getCampo("NIRE_SUBST"), registro);
                // RegraValidaNire returns a Resultado, and it is added only when it is an
                // Inconsistencia, so a passing value adds nothing.
                if (r instanceof Inconsistencia) {
                    inconsistencias.add((Inconsistencia) r);
                }
            }
        } else {
            // For example, IND_FIN_ESC "1" with NIRE_SUBST filled adds one error, and with
            // NIRE_SUBST empty the list stays empty.
            if (!Campo.verificaVazio(nireSubst)) {
                inconsistencias.add(getInconsistencia(registro));
            }
        }
        return inconsistencias;
    }

    /**
     * Builds a MSG_NIRE_DA_SUBSTITUIDA error on the NIRE_SUBST field, used for both the missing
     * and the unexpected case.
     */
    public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_NIRE_DA_SUBSTITUIDA.name();
        Campo campo = registro.getCampo(NIRE_SUBST);
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
    }

    @Override
    public String[] getOutrosCamposMsg() {
        return null;
    }

}
