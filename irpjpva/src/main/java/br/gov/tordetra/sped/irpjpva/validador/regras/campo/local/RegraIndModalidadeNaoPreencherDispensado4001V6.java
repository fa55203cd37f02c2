/*
 * Rejects a filled validated field when IND_ENTREGA in the same record is "1" or "2", using the
 * same MSG_IND_MODALIDADE_NAO_PREENCHER_DISPENSADO message as the rule that blocks only "1". A
 * blank field passes.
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

public class RegraIndModalidadeNaoPreencherDispensado4001V6 extends ValidadorAbstrato
        implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indModalidade = campo.getValor();
		
		if (!Campo.verificaVazio(indModalidade)) {
			String indEntrega = registro.getCampo("IND_ENTREGA").getValor();

			// This is an exact string match: "1" and "2" fail, while "3", "4" or " 1" with a
			// leading space pass.
			if (indEntrega.equals("1") || 
					indEntrega.equals("2")) {
				String idMsg = MensagensValidador.MSG_IND_MODALIDADE_NAO_PREENCHER_DISPENSADO.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		
		return new Sucesso();
    }
}
