/*
 * Requires the validated field when REDUC_ATIVO in the same record is "S".
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

public class RegraPreenchimentoObrigSubSeqPercReducAtivo extends RegraPreenchimentoObrigSubSeqAbstrata {

	@Override
	public String getCampoAnterior() {
		return "REDUC_ATIVO";
	}

}
