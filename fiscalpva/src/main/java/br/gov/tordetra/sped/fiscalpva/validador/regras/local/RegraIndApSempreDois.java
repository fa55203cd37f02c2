/*
 * Field-content rule that accepts IND_AP only when its value equals "02", ignoring case. Any other
 * value yields an error that names "02" as the expected value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndApSempreDois extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_IND_AP_SEMPRE_DOIS.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
	  
	  	// There is no empty check, so an empty value fails the comparison and is reported like any
	  	// other wrong value.
	  	String indAp = campo.getValor();
		if(indAp.equalsIgnoreCase("02")){
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "02");
	}

}
