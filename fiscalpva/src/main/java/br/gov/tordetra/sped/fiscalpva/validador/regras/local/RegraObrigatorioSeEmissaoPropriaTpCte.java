/*
 * Applies the IND_EMIT 0 mandatory rule to TP_CT_E, labelled for messages as the CT-e type.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioSeEmissaoPropriaTpCte extends RegraObrigatorioSeEmissaoPropriaAbstrata {

	@Override
	public String getCampoCorrespondente() {
		return "TP_CT_E";
	}

	@Override
	public String getNomeCampoCorrespondente() {
		return "TP_CT-e (Tipo de CT-e)";
	}
}
