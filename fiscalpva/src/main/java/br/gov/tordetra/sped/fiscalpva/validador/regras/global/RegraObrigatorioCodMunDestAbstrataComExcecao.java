/*
 * Binds the field sent as CAMPOCODMUN and marked in each error to COD_MUN_DEST.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public abstract class RegraObrigatorioCodMunDestAbstrataComExcecao extends RegraObrigatorioCodMunAbstrataComExcecaoDest {

	@Override
	public String getCampoCodMun() {
		return "COD_MUN_DEST";
	}

}
