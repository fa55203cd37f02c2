/*
 * When FORMA_TRIB is "10", a filled validated field must equal "1"; any other filled value
 * produces MSG_IND_REC_RECEITA_SAF. Blank fields are not judged by this rule.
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

public class RegraIndRecReceitaSaf extends ValidadorAbstrato
        implements IValidadorCampoConteudo, IValidadorCampoEstrutura {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indRecReceita = campo.getValor();
		
		// Returning early on a blank value keeps the inequality test below from flagging an empty
		// field.
		if (Campo.verificaVazio(indRecReceita)) return new Sucesso();
		
		String formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		
		// For example, FORMA_TRIB "10" with value "2" fails, while FORMA_TRIB "5" with value "2"
		// passes.
		if (formaTrib.equals("10") 
				&& !indRecReceita.equals("1")) {
			String idMsg = MensagensValidador.MSG_IND_REC_RECEITA_SAF.name();
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		return new Sucesso();
    }
}
