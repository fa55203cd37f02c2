/*
 * Warns when the validated field has content while the Registro0010 held in the session has a
 * FORMA_TRIB of 2, 4 or 7. In that case it first records a register 9100 entry through the
 * inherited inserirRegistro9100 and then returns the warning. Every other combination yields
 * Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.ValidadorAbstratoEcf;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

/**
 * Esta regra gera uma advertência quando o campo está preenchido e o campo FORMA_TRIB do Registro0010 é 2, 4 ou 7.
 * 
 * O registro 9100 é criado quando o campo está preenchido acontecendo a ressalva.
 * 
 */
public class RegraCampoX350Opcional extends ValidadorAbstratoEcf implements IValidadorCampoConteudo {

    /**
     * Injected session from which validar reads Registro0010, so that register must already be
     * stored under that key when the rule runs.
     */
    @Inject
    private SessaoVep sessao;

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
        // String.matches needs the whole value to fit the pattern, so "4" triggers the warning but
        // "24" or " 4" does not; an empty field passes whatever FORMA_TRIB holds.
        if((formaTrib.matches("2|4|7")) && (!Campo.verificaVazio(valorCampo)  )){
            String idMsg = MensagensValidador.MSG_CAMPO_X350_OPCIONAL.name();
            // The 9100 entry and the returned advertência are built from the same idMsg, so both
            // point to the same message.
            inserirRegistro9100("REGRA_CAMPO_X350_OPCIONAL", idMsg, campo, registro, null);
            return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
        } else {
            return new Sucesso();
        }  
    }
}
