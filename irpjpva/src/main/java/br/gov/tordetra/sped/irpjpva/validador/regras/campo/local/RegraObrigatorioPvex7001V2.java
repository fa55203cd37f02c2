/*
 * Requires the field when the record's TIP_MET equals "PVEX". An empty field then returns a
 * MSG_OBRIGATORIO_PVEX error, and every other case returns Sucesso.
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

public class RegraObrigatorioPvex7001V2 extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();
		
		// An empty TIP_MET is accepted first, so the comparison below only runs on a filled code.
		if(Campo.verificaVazio(tipMet)){
			return new Sucesso();
		}
		
		// Only an exact match counts: TIP_MET "PVE" or "pvex" passes even with an empty field.
		if(Campo.verificaVazio(valorCampo) && tipMet.equals("PVEX")){
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_PVEX.name(), registro, campo, null);
		}
		return new Sucesso();
	}
	
}
