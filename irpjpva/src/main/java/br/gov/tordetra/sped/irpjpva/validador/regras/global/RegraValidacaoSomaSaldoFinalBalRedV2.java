/*
 * Turns every row of the inherited check into a warning with a 9100 record, without reading the
 * AVISO_ERRO column.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class RegraValidacaoSomaSaldoFinalBalRedV2 extends RegraValidacaoSomaSaldoFinalBalRed {

	@Override
	protected String getAvisoErro(Registro registro) {
		return "AVISO";
	}
}
