/*
 * Demands the field only when the same record's PAIS is exactly "105", and reports
 * MSG_CAMPO_OBRIGATORIO otherwise. An empty PAIS or a filled field always passes.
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

public class RegraObrigatorioBrasil implements IValidadorCampoConteudo {

    /**
     * The body is empty, so the rule takes no configuration from the parameter map.
     */
    public void parametrizar(Map<String, Object> parametros) {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorCampo = campo.getValor();
        String pais = registro.getCampo("PAIS").getValor();
        // Without a PAIS value there is nothing to compare, so the check stops with success.
        if (campo.verificaVazio(pais)) {
            return new Sucesso();
        }
        // The match is on the whole string: "105" with an empty field fails, while "0105" passes.
        if (campo.verificaVazio(valorCampo) && pais.equals("105")) {
            return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_OBRIGATORIO.name(), registro, campo, null);
        } else {
            return new Sucesso();
        }
    }

}
