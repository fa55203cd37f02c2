/*
 * Specializes RegraTotalizadorAbstrata with D390 as the second child record and
 * MSG_VLR_TOTALIZADOR_2E as the error message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraTotalizador2E extends RegraTotalizadorAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VLR_TOTALIZADOR_2E.name();
	}

	@Override
	protected String getRegistroFilho2() {
		return "D390";
	}

}
