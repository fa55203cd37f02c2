/*
 * Parent's COD_PART rule, with COD_MOD 63 and 65 both exempt.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioCodPart14002V1 extends RegraObrigatorioCodPart {
	
	private String valores = "63|65";

	@Override
	public String getValores() {
		return this.valores;
	}

}
