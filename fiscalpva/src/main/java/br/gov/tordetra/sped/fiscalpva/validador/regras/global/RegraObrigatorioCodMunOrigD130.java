package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Applies the COD_MUN_ORIG rule to D130 records and returns null for the intermediate register.
 */
public class RegraObrigatorioCodMunOrigD130 extends RegraObrigatorioCodMunOrigAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D130";
	}

	@Override
	public String getRegistroIntermediario() {
		return null;
	}

}
