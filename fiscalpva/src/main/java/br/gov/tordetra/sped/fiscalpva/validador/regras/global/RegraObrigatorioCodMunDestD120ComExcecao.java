package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

/**
 * Runs the query with an intermediate register, since D110 is given, against D120 records.
 */
public class RegraObrigatorioCodMunDestD120ComExcecao extends RegraObrigatorioCodMunDestAbstrataComExcecao {

	@Override
	public String getRegistroFilho() {
		return "D120";
	}

	@Override
	public String getRegistroIntermediario() {
		return "D110";
	}

}
