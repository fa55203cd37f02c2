package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Aplica a regra de valor com frete ao campo <code>VL_LIQ_FRT</code>.
 */
public class RegraValorComFreteVlLiqFrt extends RegraValorComFreteAbstrata {


	@Override
	protected String getCampoCorrespondente() {
		// Applies the shared freight rule to VL_LIQ_FRT.
		return "VL_LIQ_FRT";
	}
}
