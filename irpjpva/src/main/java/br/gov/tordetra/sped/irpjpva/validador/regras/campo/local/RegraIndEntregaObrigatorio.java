/*
 * Makes the validated field mandatory whenever IND_CONTROLADORA in the same record holds a
 * non-blank value. A filled field, or a blank IND_CONTROLADORA, yields Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndEntregaObrigatorio extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
            // IND_CONTROLADORA is read only when this field is blank, so a filled field never
            // consults it.
            String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();

            if (!Campo.verificaVazio(indControladora)) {
                String idMsg = MensagensValidador.MSG_IND_ENTREGA_OBRIGATORIO.name();
                return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
            }
        }
		
		return new Sucesso();
    }
}
