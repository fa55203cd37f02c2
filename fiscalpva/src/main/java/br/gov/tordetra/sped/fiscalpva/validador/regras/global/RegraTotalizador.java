/*
 * Specializes RegraTotalizadorAbstrata with C490 as the second child record and
 * MSG_VLR_TOTALIZADOR as the error message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraTotalizador extends RegraTotalizadorAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VLR_TOTALIZADOR.name();
	}

	@Override
	protected String getRegistroFilho2() {
		return "C490";
	}

}
