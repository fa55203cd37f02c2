/*
 * Rejects a filled field whose value contains the character "|" or the text "W300", returning a
 * MSG_ERRO_TIPO_CAMPO error. Empty values and all other values return Sucesso.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraObservacao extends ValidadorAbstrato implements  IValidadorCampoConteudo {
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		// Empty values skip the contains checks. Example: "nota W300 final" fails, while "nota
		// final" passes.
		if(!Campo.verificaVazio(campo.getValor())){
			if(campo.getValor().contains("|") || campo.getValor().contains("W300") || campo.getValor().contains("W300FIM") ){
				// The message id is passed as a plain string rather than taken from
				// MensagensValidador.
				String idMsg = "MSG_ERRO_TIPO_CAMPO";
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		
		return new Sucesso();
	}
}
