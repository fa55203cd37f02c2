/*
 * Returns a warning, never an error, when a value of six or more characters has 0 or 1 as its
 * third character; any other value passes with Sucesso.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraValidaMesRef extends ValidadorAbstrato implements IValidadorCampoConteudo {
    String idMsg = MensagensValidador.MSG_VALIDA_MES_REF.name();
    @Override
    public Resultado validar(Campo campo, Registro registro) {
        // Values under six characters pass unchecked, which also keeps substring(2,3) below within
        // bounds.
        if (campo.getValor().length()<6) {
            return new Sucesso();
        }

        // Advertencia apenas quando o terceiro caractere e 0 ou 1
        if (!(campo.getValor().substring(2,3).equals("0")) && !(campo.getValor().substring(2,3).equals("1"))) {
            // Example: "122023" has 2 as its third character and passes; "011999" has 1 and falls
            // through to the warning.
            return new Sucesso();
        } 

        // Este retorno é sempre de advertência da mensagem
        return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg,registro,campo,null);
    }
}
