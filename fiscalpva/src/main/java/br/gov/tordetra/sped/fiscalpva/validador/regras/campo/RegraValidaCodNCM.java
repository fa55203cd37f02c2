/*
 * Rejects one specific value of the validated field. An empty value passes, the exact string
 * 99999999 yields an inconsistency without a suggested value, and any other content passes with no
 * format check here.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraValidaCodNCM implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();
		String idMsg = MensagensValidador.MSG_VALIDA_COD_NCM.name();
		
		// Campo vazio é válido
		if (Campo.verificaVazio(valorString))
			return new Sucesso();
		
		// Exact string comparison, so a value with spaces or extra digits around these eight nines
		// is not caught by this rule.
		if (valorString.equals("99999999")) 
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null); 
		
		return new Sucesso();
	}

	/**
	 * No parameters are read; the rule keeps no configurable state.
	 */
	public void parametrizar(Map<String, Object> parametros) {
		
	}

}
