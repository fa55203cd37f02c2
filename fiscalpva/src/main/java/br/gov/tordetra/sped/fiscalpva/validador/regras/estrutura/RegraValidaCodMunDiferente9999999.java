/*
 * Field rule that rejects the municipality code 9999999: an empty value passes, an exact match
 * yields an error on the field, and anything else passes.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraValidaCodMunDiferente9999999 implements IValidadorCampoEstrutura {

	public Resultado validar(Campo campo, Registro registro) {
		if (Campo.verificaVazio(campo.getValor())) {
			return new Sucesso();
		}
		
		// Plain string equality, so "09999999" or text with spaces around the code is not caught.
		if (campo.getValor().equals("9999999")) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_COD_MUN_DIFERENTE_9999999.name(),
					registro, campo, null);
		}
		
		return new Sucesso();
	}

	/**
	 * The rule takes no parameters, so the map is ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) { }

}
