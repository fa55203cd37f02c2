/*
 * Rejects a filled field when the record's TIP_EXP is filled but is none of "01", "02" or "03". An
 * empty field or an empty TIP_EXP passes. isNaoPreencher holds the code test as a static method
 * that needs no instance.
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

public class RegraTipExp123NaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo{
	

	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipExp = registro.getCampo("TIP_EXP").getValor();
		
		// Both values must be present for the rule to apply. Checking TIP_EXP here keeps
		// isNaoPreencher from seeing an empty code, which it would count as not allowed.
		if (Campo.verificaVazio(tipExp) || Campo.verificaVazio(valorCampo))
			return new Sucesso();
		
		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(tipExp))
		{
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TIP_EXP_123_NAO_PREENCHER.name(), registro, campo, null);
		}
	
		return new Sucesso();
		
	}
	
	public static boolean isNaoPreencher(String tipExp)
	{
		// Codes need their leading zero, so "02" is allowed. "2" or "04" is not, and either makes
		// a filled field an error.
		return !tipExp.equals("01") && !tipExp.equals("02") && !tipExp.equals("03");
	}
}
