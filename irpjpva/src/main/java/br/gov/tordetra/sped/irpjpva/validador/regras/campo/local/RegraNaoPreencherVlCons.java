/*
 * Content validator that rejects the field when it is filled and the same record's COND_DECL is
 * present but not 1. validar wraps the boolean from valida into Sucesso or an
 * MSG_NAO_PREENCHER_VL_CONS error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraNaoPreencherVlCons implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();

        if (valida(valorString, registro)) {
            return new Sucesso();
        }

        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_VL_CONS.name(), registro, campo, null);
    }

    public boolean valida(String campo, Registro registro) {

        String condDecl = registro.getCampo("COND_DECL").getValor();

        if (Campo.verificaVazio(condDecl)) {
            // An empty COND_DECL lifts the restriction, so any field value passes.
            return true;
        } else if (!condDecl.equals("1") && !Campo.verificaVazio(campo)) {
            // For example, COND_DECL "2" with a field of "100" lands here and returns false, while
            // COND_DECL "1" keeps the field allowed.
            return false;
        }

        return true;
    }

    public void parametrizar(Map<String, Object> parametros) {
    }
}
