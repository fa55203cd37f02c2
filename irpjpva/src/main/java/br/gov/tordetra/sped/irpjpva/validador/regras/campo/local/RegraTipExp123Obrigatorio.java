/*
 * Requires the field when the record's TIP_EXP is "01", "02" or "03". An empty TIP_EXP, any other
 * code or a filled field passes. It implements the field-validator interface directly, with its
 * own empty parametrizar.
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

public class RegraTipExp123Obrigatorio implements IValidadorCampoConteudo{
	
	/**
	 * Takes no parameters, and whatever map is passed is ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}             
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipExp = registro.getCampo("TIP_EXP").getValor();
		
		if (Campo.verificaVazio(tipExp))
			return new Sucesso();
		
		// TIP_EXP "03" with an empty field gives the error. "04" or "3" with an empty field
		// passes.
		if (Campo.verificaVazio(valorCampo) && (tipExp.equals("01") || tipExp.equals("02")  || tipExp.equals("03")))
		{
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TIP_EXP_123_OBRIGATORIO.name(), registro, campo, null);
		}
	
		return new Sucesso();
		
	}

}
