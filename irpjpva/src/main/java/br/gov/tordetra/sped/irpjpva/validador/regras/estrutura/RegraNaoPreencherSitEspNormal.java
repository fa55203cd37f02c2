/*
 * Rejects a filled value in the validated field when the same record's SIT_ESPECIAL is "0".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraNaoPreencherSitEspNormal implements IValidadorCampoEstrutura {

	public void parametrizar(Map<String, Object> parametros) {}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// An empty field passes whatever SIT_ESPECIAL holds.
		if( Campo.verificaVazio(campo.getValor()) ) {
			return new Sucesso();
		}

		// Only the exact text "0" triggers the error; an empty SIT_ESPECIAL passes.
		if ("0".equals(registro.getCampo("SIT_ESPECIAL").getValor())) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_SIT_ESP_NORMAL.name(), registro, campo, null);
		}

		return new Sucesso();
	}
	
}
