/*
 * Requires the field when the record's TIP_MET is exactly "PIC00". An empty field then returns a
 * MSG_OBRIGATORIO_PIC00 error; otherwise the result is Sucesso.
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

public class RegraObrigatorioPic00 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();
		
		// With TIP_MET empty no method is chosen, so the field is not required and the comparison
		// below never runs on it.
		if(Campo.verificaVazio(tipMet)){
			return new Sucesso();
		}
		
		// Example: TIP_MET "PIC00" with field "" gives the error, while field "10" passes.
		if(Campo.verificaVazio(valorCampo) && tipMet.equals("PIC00")){
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_PIC00.name(),
				registro, campo, null);
		}
		return new Sucesso();
	}
	
}
