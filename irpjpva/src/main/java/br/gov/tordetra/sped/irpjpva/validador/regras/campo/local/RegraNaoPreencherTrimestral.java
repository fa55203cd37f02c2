/*
 * Structure validator that forbids filling the field when the same record's FORMA_APUR is T.
 * valida computes the verdict, with true meaning acceptable, and validar maps false to an
 * MSG_NAO_PREENCHER_TRIMESTRAL error and true to Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraNaoPreencherTrimestral implements IValidadorCampoEstrutura {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();

        if (valida(valorString, registro)) {
            return new Sucesso();
        }

        return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_TRIMESTRAL.name(), registro, campo, null);
    }

    public boolean valida(String campo, Registro registro) {

        String formaApur = registro.getCampo("FORMA_APUR").getValor();

        // An empty FORMA_APUR places no restriction, so the field passes even when filled.
        if (Campo.verificaVazio(formaApur)) {
            return true;
        } else if (formaApur.equals("T") && !Campo.verificaVazio(campo)) {
            // Reached only for FORMA_APUR exactly "T" with a non-empty field; "A" or any other
            // value falls through to true.
            return false;
        }

        return true;
    }

    public void parametrizar(Map<String, Object> parametros) {
    }
}
