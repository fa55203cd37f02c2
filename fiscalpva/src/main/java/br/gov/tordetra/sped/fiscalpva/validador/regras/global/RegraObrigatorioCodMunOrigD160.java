package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Applies the COD_MUN_ORI rule, from its parent class, to D160 records, with a null intermediate
 * register.
 */
public class RegraObrigatorioCodMunOrigD160 extends RegraObrigatorioCodMunOriAbstrata {

	@Override
	public String getRegistroFilho() {
		return "D160";
	}

	@Override
	public String getRegistroIntermediario() {
		return null;
	}

}
