/*
 * Requires the field only when TIP_MET is "PIC00" and TIP_IMP is "01" in the same record. An empty
 * field in that case returns a MSG_NAO_PREENCHER_PIC00_BENS error, and every other case returns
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

public class RegraObrigatorioPic00Bens extends ValidadorAbstrato implements IValidadorCampoConteudo{
	
	public Resultado validar(Campo campo, Registro registro) {
	      
	      String valorCampo = campo.getValor();
	      String tipMet = registro.getCampo("TIP_MET").getValor();
	      String tipImp = registro.getCampo("TIP_IMP").getValor();
	      
	      // TIP_IMP and TIP_MET are both checked for emptiness here before they are compared.
	      if(Campo.verificaVazio(tipImp) || Campo.verificaVazio(tipMet)){
		         // If either selector is missing, the requirement cannot be decided, so the record
		         // passes.
		         return new Sucesso();
		  }
		
	      // All three conditions must hold. TIP_MET "PIC00" with TIP_IMP "02" passes even with an
	      // empty field, as does TIP_MET "CPL00" with TIP_IMP "01".
	      if(Campo.verificaVazio(valorCampo) && tipMet.equals("PIC00") && tipImp.equals("01")){
	         return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_PIC00_BENS .name(), registro, campo, null);
	      }
	      return new Sucesso();
	   }
	}
