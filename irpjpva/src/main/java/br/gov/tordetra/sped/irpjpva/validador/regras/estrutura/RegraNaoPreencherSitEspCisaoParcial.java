/*
 * Rejects a value in the validated field unless the opening register's SIT_ESPECIAL is "6"; the
 * opening register comes from the injected session.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import com.google.inject.Inject;

import java.util.Map;

public class RegraNaoPreencherSitEspCisaoParcial implements IValidadorCampoEstrutura {

	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}

	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		// With no opening register in the session the rule passes.
		if (registro0000 != null) {
			String valorCampo = campo.getValor();
			String sitEspecial = registro0000.getCampo("SIT_ESPECIAL").getValor();
			// Null or empty values pass; any other value fails when SIT_ESPECIAL differs from "6",
			// e.g. a filled field with SIT_ESPECIAL 0.
			if(valorCampo != null && !valorCampo.isEmpty() && !sitEspecial.equals("6"))
					return FabricaInconsistencia.getSingleton().getErro(
											MensagensValidador.MSG_NAO_PREENCHER_SIT_ESP_CISAO_PARCIAL.name(), registro, campo, null);
		}

		return new Sucesso();
	}
	
}
