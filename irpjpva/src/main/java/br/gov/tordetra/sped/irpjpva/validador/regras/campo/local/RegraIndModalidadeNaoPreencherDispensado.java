/*
 * Rejects a filled validated field when IND_ENTREGA in the same record is exactly "1", reporting
 * MSG_IND_MODALIDADE_NAO_PREENCHER_DISPENSADO. A blank field, or any other IND_ENTREGA, passes.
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

public class RegraIndModalidadeNaoPreencherDispensado extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indModalidade = campo.getValor();
		
		if (!Campo.verificaVazio(indModalidade)) {
			String indEntrega = registro.getCampo("IND_ENTREGA").getValor();

			// Only "1" is blocked here, so a filled field alongside "2", "3" or "4" passes this
			// rule.
			if (indEntrega.equals("1")) {
				String idMsg = MensagensValidador.MSG_IND_MODALIDADE_NAO_PREENCHER_DISPENSADO.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		
		return new Sucesso();
    }
}
