/*
 * Rejects "S" in the validated field when FORMA_TRIB of register 0010, read from the injected
 * session, is "8" or "9".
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

public class RegraPreencherImune0020 implements IValidadorCampoEstrutura {

	@Inject
	private SessaoVep sessao;
	
	public void parametrizar(Map<String,Object> parametros){
		
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorCampo = campo.getValor();
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");

		// Without register 0010 in the session there is no FORMA_TRIB to compare, so the rule
		// passes.
		if (registro0010 == null ) {
			return new Sucesso();
		}

		String formaTrib0010 = registro0010.getCampo("FORMA_TRIB").getValor();
		
		if (Campo.verificaVazio(valorCampo) || Campo.verificaVazio(formaTrib0010) ) {
			return new Sucesso();
		}
		
		// matches needs the whole text to be 8 or 9, so a value like "18" does not trigger; e.g.
		// field S with FORMA_TRIB 9 fails, while field N passes.
		if ("S".equals(valorCampo) && (formaTrib0010.matches("8|9"))) {
			return FabricaInconsistencia.getSingleton().getErro(
										MensagensValidador.MSG_PREENCHER_IMUNE_0020.name(), registro, campo, null);
		}
		
		return new Sucesso();
	}

	
	
}
