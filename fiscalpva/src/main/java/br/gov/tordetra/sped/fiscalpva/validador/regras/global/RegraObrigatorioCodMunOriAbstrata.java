/*
 * Fixes the municipality field checked by the inherited rule to COD_MUN_ORI.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public abstract class RegraObrigatorioCodMunOriAbstrata extends RegraObrigatorioCodMunAbstrata {

	@Override
	public String getCampoCodMun() {
		return "COD_MUN_ORI";
	}

}
