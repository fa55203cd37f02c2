package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Aplica a regra de valor com frete ao campo <code>VL_FRT</code>.
 */
public class RegraValorComFreteVlFrt extends RegraValorComFreteAbstrata {


	@Override
	protected String getCampoCorrespondente() {
		// Applies the shared freight rule to VL_FRT.
		return "VL_FRT";
	}
}
