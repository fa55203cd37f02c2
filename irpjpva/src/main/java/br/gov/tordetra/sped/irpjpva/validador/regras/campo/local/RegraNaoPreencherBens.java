/*
 * Rejects a filled field when the record's TIP_EXP is anything other than "01", reporting
 * MSG_NAO_PREENCHER_BENS. An empty field always passes.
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

/**
 * Não Preencher :
 * 
 * 01. Para as unidades em que o TIP_EXP for diferente de 01
 *
 */
public class RegraNaoPreencherBens extends ValidadorAbstrato implements IValidadorCampoConteudo{

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorCampo = (String) campo.getValor();
		
		String tipExp = (String) registro.getCampo("TIP_EXP").getValor();
		
		// TIP_EXP is read first but tested only for filled fields, so an empty field passes even
		// without a TIP_EXP value.
		if (! Campo.verificaVazio(valorCampo)) {
			
			if(RegraNaoPreencherBens.isNaoPreencher(tipExp)){
				
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREENCHER_BENS.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
	
	
	/**
	 * Static, so it can be called without an instance. True means the field must stay empty: "02"
	 * gives true and "01" gives false. A null tipExp throws NullPointerException.
	 */
	public static boolean isNaoPreencher(String tipExp){
		
		return (!tipExp.equals("01"));
	}
}
