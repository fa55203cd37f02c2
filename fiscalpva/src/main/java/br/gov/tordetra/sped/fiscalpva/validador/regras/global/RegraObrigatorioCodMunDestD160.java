package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Applies the destination municipality rule to D160 records and returns null for the intermediate
 * register.
 */
public class RegraObrigatorioCodMunDestD160 extends RegraObrigatorioCodMunDestAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D160";
	}

	@Override
	public String getRegistroIntermediario() {
		return null;
	}

}
