/*
 * Requires the field when the record's TIP_MET is one of "PCI00", "PIC00" or "CPL00". An empty
 * field in that case returns a MSG_OBRIGATORIO_PCI00_PIC00_CPL00 error, and anything else returns
 * Sucesso.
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

public class RegraObrigatorioPci00Pic00Cpl00 extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	public Resultado validar(Campo campo, Registro registro) {
	      
	      String valorCampo = campo.getValor();
	      String tipMet = registro.getCampo("TIP_MET").getValor();
	      
	      // An empty TIP_MET passes before any comparison, so the equals calls below only see a
	      // filled method code.
	      if(Campo.verificaVazio(tipMet)){
		         return new Sucesso();
		  }
		
	      // Example: TIP_MET "CPL00" with an empty field fails, while TIP_MET "PVEX" with an empty
	      // field passes.
	      if(Campo.verificaVazio(valorCampo) && (tipMet.equals("PCI00") || tipMet.equals("PIC00")  || tipMet.equals("CPL00"))){
	         return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_PCI00_PIC00_CPL00.name(), registro, campo, null);
	      }
	      return new Sucesso();
	   }
}
