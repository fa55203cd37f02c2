package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraTipExp4Obrigatorio implements IValidadorCampoConteudo{
	
	/**
	 * Empty because no parameters are used; the interface is implemented without
	 * ValidadorAbstrato.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}             
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipExp = registro.getCampo("TIP_EXP").getValor();
		

		
		// Blank TIP_EXP exempts the field.
		if (Campo.verificaVazio(tipExp))
			return new Sucesso();
		
		// Only exactly "04" makes the field obligatory.
		if (Campo.verificaVazio(valorCampo) && (tipExp.equals("04")))
		{
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_TIP_EXP_4_OBRIGATORIO.name(), registro, campo, null);
		}
	
		return new Sucesso();
		
	}

}
