/*
 * Forbids filling the field when FORMA_TRIB, read from the Registro0010 object kept in the
 * injected SessaoVep, is 5, 6 or 7. validar maps the boolean from valida to Sucesso or an
 * MSG_NAO_PREENCHER_RES_EQ_PAT error. The session must already hold Registro0010 under that key
 * when this rule runs.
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

public class RegraNaoPreencherResEqPat implements IValidadorCampoConteudo {

    /**
     * Set by Guice injection; valida reads Registro0010 through it, so the rule depends on it
     * being injected.
     */
    @Inject
    protected SessaoVep sessao;

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();

        if (valida(valorString, registro)) {
            return new Sucesso();
        }

        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_RES_EQ_PAT.name(), registro, campo, null);
    }

    public boolean valida(String campo, Registro registro) {

        //Não deve ser preenchido se FORMA_TRIB for 5, 6 ou 7
        Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
        String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();

        // matches tests the whole string against the pattern, so "5" or "7" match but "15" or "8"
        // do not; a match with an empty field still passes.
        if (formaTrib.matches("5|6|7") && !Campo.verificaVazio(campo)) {
            return false;
        }

        return true;
    }

    public void parametrizar(Map<String, Object> parametros) {
    }

}
