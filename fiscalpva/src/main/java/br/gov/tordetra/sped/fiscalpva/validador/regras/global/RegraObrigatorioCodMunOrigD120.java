package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Applies the COD_MUN_ORIG rule to D120 records, with D110 given as the intermediate register.
 */
public class RegraObrigatorioCodMunOrigD120 extends RegraObrigatorioCodMunOrigAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D120";
	}

	@Override
	public String getRegistroIntermediario() {
		return "D110";
	}

}
