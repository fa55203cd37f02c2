/*
 * Binds the inherited inscription check to the record's IE and COD_MUN fields.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraValidaInscricaoEstadualCodMun extends RegraValidaInscricaoEstadual {

	

	@Override
	public String getCampoCodMunUf() {
		return "COD_MUN";
	}

	@Override
	public String getCampoIE() {
		return "IE";
	}
}
