/*
 * Requires the field when the record's TIP_IMP is "01". An empty field then returns a
 * MSG_OBRIGATORIO_X320_BENS error, and all other cases return Sucesso.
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

public class RegraObrigatorioX320Bens implements IValidadorCampoConteudo{
	

	public Resultado validar(Campo campo, Registro registro) {
	      
	      String valorCampo = campo.getValor();
	      String tipExp = registro.getCampo("TIP_IMP").getValor();
	      
	      // An empty TIP_IMP passes before the comparison, so no import type means no requirement.
	      if(Campo.verificaVazio(tipExp)){
		         return new Sucesso();
		  }
		
	      // Example: TIP_IMP "02" with an empty field passes.
	      if(Campo.verificaVazio(valorCampo) && tipExp.equals("01")){
	         return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_X320_BENS .name(), registro, campo, null);
	      }
	      return new Sucesso();
	   }

	/**
	 * Accepts parameters and ignores them; the rule has nothing to configure.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}
}
