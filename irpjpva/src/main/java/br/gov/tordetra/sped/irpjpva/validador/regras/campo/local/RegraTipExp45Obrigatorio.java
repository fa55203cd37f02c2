/*
 * Requires the field when the record's TIP_EXP is "04" or "05". Any other code, an empty TIP_EXP
 * or a filled field passes. parametrizar accepts a parameter map and does nothing with it.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraTipExp45Obrigatorio implements IValidadorCampoConteudo{
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}             
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipExp = registro.getCampo("TIP_EXP").getValor();
		

		
		// Returning early on an empty TIP_EXP means the code comparisons below only ever see a
		// non-empty value.
		if (Campo.verificaVazio(tipExp))
			return new Sucesso();
		
		// The match is exact and keeps the leading zero. "05" with an empty field gives the error;
		// "5" with an empty field does not.
		if (Campo.verificaVazio(valorCampo) && (tipExp.equals("04") || tipExp.equals("05") ))
		{
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TIP_EXP_45_OBRIGATORIO.name(), registro, campo, null);
		}
	
		return new Sucesso();
		
	}

}
