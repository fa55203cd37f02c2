package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Applies the COD_MUN_ORIG rule to D180 records and returns null for the intermediate register.
 */
public class RegraObrigatorioCodMunOrigD180 extends RegraObrigatorioCodMunOrigAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D180";
	}

	@Override
	public String getRegistroIntermediario() {
		return null;
	}

}
