/*
 * Demands the field only when the same record's TIP_EXP is exactly "01". An empty TIP_EXP, or any
 * other code, lets an empty field pass. A filled field always passes.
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

public class RegraObrigatorioBens implements IValidadorCampoConteudo {

    /**
     * The body is empty, so any parameters passed in are ignored and the rule has no settings.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String tipExp = registro.getCampo("TIP_EXP").getValor();
        // An empty TIP_EXP ends the check before any comparison, so the rule then demands nothing.
        if (campo.verificaVazio(tipExp)) {
            return new Sucesso();
        }
        // Example: TIP_EXP "01" with an empty field gives MSG_OBRIGATORIO_BENS; TIP_EXP "1" or
        // "02" gives success.
        if (campo.verificaVazio(valorCampo) && tipExp.equals("01")) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_BENS.name(), registro, campo, null);
        } else {
            return new Sucesso();
        }
    }

}
