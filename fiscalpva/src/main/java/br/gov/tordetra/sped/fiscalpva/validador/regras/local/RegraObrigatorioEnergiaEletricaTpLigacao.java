/*
 * Applies the inherited electricity requirement to the TP_LIGACAO field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraObrigatorioEnergiaEletricaTpLigacao extends RegraObrigatorioEnergiaEletrica{

	protected String getCampo() {
		return "TP_LIGACAO";
	}
}
