/*
 * Binds RegraValidaInscricaoEstadual_V2 to the record's IE and COD_MUN fields.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidaInscricaoEstadualCodMun_V2 extends RegraValidaInscricaoEstadual_V2 {

	@Override
	public String getCampoCodMunUf() {
		return "COD_MUN";
	}

	@Override
	public String getCampoIE() {
		return "IE";
	}
}
