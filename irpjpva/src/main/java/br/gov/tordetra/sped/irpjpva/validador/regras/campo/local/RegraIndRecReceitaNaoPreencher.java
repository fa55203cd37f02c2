/*
 * Forbids a filled validated field when FORMA_TRIB in the same record is 1, 2, 6, 8 or 9,
 * reporting MSG_IND_REC_RECEITA_NAO_PREENCHER. The class is declared as both a content and a
 * structure field validator.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndRecReceitaNaoPreencher extends ValidadorAbstrato
        implements IValidadorCampoConteudo, IValidadorCampoEstrutura {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indRecReceita = campo.getValor();
		
		if (!Campo.verificaVazio(indRecReceita)) {
			String formaTrib = registro.getCampo("FORMA_TRIB").getValor();

			// String.matches needs the whole value to match, so "1" fails while "10" or "12" pass;
			// this keeps 10 out of the forbidden set.
			if (formaTrib.matches("1|2|6|8|9")) {
				String idMsg = MensagensValidador.MSG_IND_REC_RECEITA_NAO_PREENCHER.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		
		return new Sucesso();
    }
}
