/*
 * Forbids filling the field when the record's FORMA_TRIB is "04". validar passes the field's text
 * to valida and turns a false answer into the MSG_MES_BAL_RED_NAO_PREENCHER_SAF error.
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
 * Nao preencher o campo MES_BAL_RED para as unidades em que o FORMA_TRIB for igual a “04”.
 */
public class RegraMesBalRedNaoPreencherSaf implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorString = (String) campo.getValor();
		
		if (valida(valorString, registro)){
			return new Sucesso();
		}
		
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_MES_BAL_RED_NAO_PREENCHER_SAF.name(), registro, campo, null);
	}
	
	/**
	 * Returns true when FORMA_TRIB is empty, when it is anything other than "04", or when the
	 * field itself is empty. For example, FORMA_TRIB "04" with field "06" gives false, and
	 * FORMA_TRIB "05" with "06" gives true.
	 */
	public boolean valida(String campo, Registro registro) {
		
		String formaTrib = (String) registro.getCampo("FORMA_TRIB").getValor();
		
		if (Campo.verificaVazio(formaTrib)) {
			
			return true;
		}
		
		if("04".equals(formaTrib)) {
			
			if(!Campo.verificaVazio(campo)){
				
				return false;
			}
		}
		
		return true;
	}

	public void parametrizar(Map<String, Object> parametros) {

	}
}
