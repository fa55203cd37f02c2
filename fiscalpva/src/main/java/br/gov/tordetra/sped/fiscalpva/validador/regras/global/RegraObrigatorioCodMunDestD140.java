package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Applies the destination municipality rule to D140 records and returns null for the intermediate
 * register.
 */
public class RegraObrigatorioCodMunDestD140 extends RegraObrigatorioCodMunDestAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D140";
	}

	@Override
	public String getRegistroIntermediario() {
		return null;
	}

}
