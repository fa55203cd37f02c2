/*
 * Implements both the structure and content validator interfaces. An empty value passes; any other
 * value must be exactly 14 ASCII digits, or MSG_VALIDA_TAM_SCP is reported.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraValidaTamSCP implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo.getValor();
		
		if (!Campo.verificaVazio(valor)) {
			
			// Either test alone fails the value. "1234567890123" fails on length, "12.345.678/000"
			// fails on the digit pattern, and "12345678000190" passes.
			if (valor.length() != 14 || !valor.matches("[0-9]*")) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_TAM_SCP.name(), registro, campo, null);
			}

		}

		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
