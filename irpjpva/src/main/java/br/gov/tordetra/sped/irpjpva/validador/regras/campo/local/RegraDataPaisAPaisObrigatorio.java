/*
 * Requires the field under the same indicator conditions that RegraDataPaisAPaisNaoPreencher
 * allows it: IND_CONTROLADORA "S" with IND_ENTREGA "2", or IND_ENTREGA "3". A filled field always
 * passes.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraDataPaisAPaisObrigatorio extends ValidadorAbstrato implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        if (Campo.verificaVazio(campo.getValor())) {
            String indEntrega = registro.getCampo("IND_ENTREGA").getValor();
            String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();

            // For example IND_ENTREGA "3" fails an empty field whatever IND_CONTROLADORA holds,
            // while IND_ENTREGA "2" needs IND_CONTROLADORA "S" as well.
            if ((indControladora.equals("S") && indEntrega.equals("2")) || indEntrega.equals("3")) {
                // The error id is a literal string rather than a MensagensValidador constant.
                String idMsg = "MSG_ERRO_CAMPO_OBRIGATORIO";
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
            }
        }
        return new Sucesso();
    }
}
