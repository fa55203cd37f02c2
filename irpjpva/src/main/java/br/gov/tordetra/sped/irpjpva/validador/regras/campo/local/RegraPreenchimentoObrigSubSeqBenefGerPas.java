/*
 * Requires the validated field when GER_PAS_TERC in the same record is "S".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

public class RegraPreenchimentoObrigSubSeqBenefGerPas extends RegraPreenchimentoObrigSubSeqAbstrata {

	@Override
	public String getCampoAnterior() {
		return "GER_PAS_TERC";
	}

}
