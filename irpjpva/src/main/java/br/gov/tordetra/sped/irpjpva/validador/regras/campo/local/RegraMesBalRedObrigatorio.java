/*
 * Requires the field when FORMA_APUR is "A" and FORMA_TRIB is not "10". validar passes the field
 * text to valida and reports MSG_MES_BAL_RED_OBRIGATORIO when it returns false.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

/**
 * Obrigatorio para as unidades em que FORMA_APUR for igual a “A” e FORMA_TRIB diferente de “10”.
 */
public class RegraMesBalRedObrigatorio implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorString = (String) campo.getValor();
		
		if (valida(valorString, registro)){
			return new Sucesso();
		}
		
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MES_BAL_RED_OBRIGATORIO.name(), registro, campo, null);
	}
	

	public boolean valida(String campo, Registro registro) {
		
		String formaApur = (String) registro.getCampo("FORMA_APUR").getValor();
		String formaTrib = (String) registro.getCampo("FORMA_TRIB").getValor();
		
		// An empty FORMA_APUR switches the rule off, whatever FORMA_TRIB holds.
		if (Campo.verificaVazio(formaApur)) {
			
			return true;
		}
		
		// "10".equals treats a null FORMA_TRIB as different from "10", so FORMA_APUR "A" with an
		// empty FORMA_TRIB still demands the field.
		if("A".equals(formaApur) && !"10".equals(formaTrib)) {
			
			// Four spaces count as empty too. For example, FORMA_APUR "A", FORMA_TRIB "05" and
			// field "    " return false.
			if(Campo.verificaVazio(campo) || "    ".equals(campo)){
				
				return false;
			}
		}
		
		return true;
	}

	public void parametrizar(Map<String, Object> parametros) {

	}
}
