/*
 * Forbids filling the validated field when FORMA_TRIB of register 0010 is "6", and reports
 * MSG_CAMPO_X350_NAO_PREENCHER in that case. Any other FORMA_TRIB, or an empty field, passes.
 * Register 0010 is read only from the injected session, with no fallback to persistence.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

public class RegraCampoX350NaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo
{
    /**
     * This session must hold Registro0010 by the time validar runs.
     */
    @Inject
    private SessaoVep sessao;

    @Override
    public Resultado validar(Campo campo, Registro registro)
    {
        String valorCampo = campo.getValor();
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        // Precondition: Registro0010 is in the session and its FORMA_TRIB is non-null. Otherwise a
        // NullPointerException leaves validar, because nothing here catches it.
        String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

        // For example, FORMA_TRIB "6" with a filled field raises the error, while "6" with an
        // empty field passes.
        if (formaTrib.equals("6") && !Campo.verificaVazio(valorCampo))
        {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_X350_NAO_PREENCHER.name(), registro, campo, null);
        }
        return new Sucesso();
    }
}
