package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Applies the destination municipality rule to D120 records, with D110 given as the intermediate
 * register.
 */
public class RegraObrigatorioCodMunDestD120 extends RegraObrigatorioCodMunDestAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D120";
	}

	@Override
	public String getRegistroIntermediario() {
		return "D110";
	}

}
