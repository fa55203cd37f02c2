/*
 * Rejects a filled field when COND_DECL is present and not 1. COND_DECL is read from the
 * RegistroY640 object held in the injected SessaoVep, not from the record being validated. validar
 * converts the boolean from valida into Sucesso or an MSG_NAO_PREENCHER_VL_PART error. The session
 * must already hold RegistroY640 when this runs.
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

import com.google.inject.Inject;

import java.util.Map;

public class RegraNaoPreencherVlPart implements IValidadorCampoConteudo {

    /**
     * Set by Guice injection; the session is the only source of COND_DECL for this rule.
     */
    @Inject
    protected SessaoVep sessao;

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();

        if (valida(valorString, registro)) {
            return new Sucesso();
        }

        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_VL_PART.name(), registro, campo, null);
    }

    public boolean valida(String campo, Registro registro) {

        // The registro argument plays no part here; the decision rests entirely on the session
        // object and the field value.
        Registro registroY640 = (Registro) sessao.getObjetoNaSessao("RegistroY640");
        String condDecl = registroY640.getCampo("COND_DECL").getValor();

        // Quando COND_DECL vazio, não há restrição
        if (Campo.verificaVazio(condDecl)) {
            return true;
        } else if (!condDecl.equals("1") && !Campo.verificaVazio(campo)) { // Não deve ser preenchido se COND_DECL for diferente de 1
            // Example: COND_DECL "3" in RegistroY640 with this field filled returns false and
            // yields the error.
            return false;
        }

        return true;
    }

    public void parametrizar(Map<String, Object> parametros) {
    }
}
