/*
 * Rejects a filled field unless IND_CONTROLADORA is "S" with IND_ENTREGA "2", or IND_ENTREGA is
 * "3". The error id is given as a literal string rather than through MensagensValidador. An empty
 * field always passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraDataPaisAPaisNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        if (!Campo.verificaVazio(campo.getValor())) {
            // The indicators are read only once the field is known to be filled.
            String indEntrega = registro.getCampo("IND_ENTREGA").getValor();
            String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();

            // The empty branch is the allowed case and falls through to success.
            if ((indControladora.equals("S") && indEntrega.equals("2")) || indEntrega.equals("3")) {
            } else {
                String idMsg = "MSG_CAMPO_NAO_PREENCHER";
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
            }
        }
        return new Sucesso();
    }
}
