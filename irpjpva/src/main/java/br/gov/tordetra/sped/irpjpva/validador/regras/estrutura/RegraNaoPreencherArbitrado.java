/*
 * Rejects a filled OPT_EXT_RTT when FORMA_TRIB is "6", placing the error on OPT_EXT_RTT rather
 * than on the field being validated.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;

import java.util.Map;

public class RegraNaoPreencherArbitrado implements IValidadorCampoEstrutura {

	/**
	 * Field both checked and blamed; fixed, since parametrizar ignores its parameters.
	 */
	private String campoCorrespondente="OPT_EXT_RTT";
	private String valorCampo;
	private String formaTrib;
	
	
	public void parametrizar(Map<String, Object> parametros) {
		
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		parse(registro);
		// Without FORMA_TRIB there is nothing to compare, so the rule passes.
		if(Campo.verificaVazio(formaTrib))
			return new Sucesso();

		// Example: FORMA_TRIB 6 with OPT_EXT_RTT S gives the error; FORMA_TRIB 6 with an empty
		// OPT_EXT_RTT, or FORMA_TRIB 1 with it filled, passes.
		if (!Campo.verificaVazio(valorCampo) && "6".equals(formaTrib)) {
			return getInconsistencia(registro);
		}

		return new Sucesso();
	}


	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NAO_PREENCHER_ARBITRADO.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	private void parse(Registro registro) {
		this.valorCampo = registro.getCampo(this.campoCorrespondente).getValor();
		this.formaTrib = registro.getCampo("FORMA_TRIB").getValor();
	}

}
