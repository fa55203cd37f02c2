/*
 * Checks one field against the IND_OPER field of the same record: the value "4" is accepted only
 * when IND_OPER is "0", and any other value of the checked field passes without looking at
 * IND_OPER.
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

public class RegraValidaFinDoce extends ValidadorAbstrato implements IValidadorCampoConteudo{

	/**
	 * Key of the error message, taken as the enum constant's name and handed to the error factory
	 * when the rule fails.
	 */
	String idMsg = MensagensValidador.MSG_VALIDA_FIN_DOCE.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {		
	
		String indOper = registro.getCampo("IND_OPER").getValor();
		
		// Both tests are exact string matches, so a value such as " 4" or "04" is not treated as 4
		// and passes; the error carries no extra detail text.
		if ( campo.getValor().equals("4") ){
			if (!indOper.equals("0")){
				return FabricaInconsistencia.getSingleton().getErro(
						this.idMsg, registro,
						campo, null);
			}
		}
		return new Sucesso();
	}
	
}
