/*
 * Requires the field when the record's TIP_MET equals "PVE". An empty field then returns a
 * MSG_OBRIGATORIO_PVEX error, and anything else returns Sucesso.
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

public class RegraObrigatorioPvex extends ValidadorAbstrato implements IValidadorCampoConteudo {
	
	public Resultado validar(Campo campo, Registro registro) {
		String valorCampo = campo.getValor();
		String tipMet = registro.getCampo("TIP_MET").getValor();
		
		// An empty TIP_MET passes before the comparison, so no method code means no requirement.
		if(Campo.verificaVazio(tipMet)){
			return new Sucesso();
		}
		
		// The match is exact and case-sensitive, so "pve", or "PVE " with a trailing space, does
		// not match.
		if(Campo.verificaVazio(valorCampo) && tipMet.equals("PVE")){
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_OBRIGATORIO_PVEX.name(), registro, campo, null);
		}
		return new Sucesso();
	}
	
}
