/*
 * Binds the shared stack-draining rule to the session stack key ending in J150, the IND_VL
 * indicator field and the DRE sum-of-parcels warning message.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraSomaDasParcelasEsvaziaIniciaPilhaDre extends RegraSomaDasParcelasEsvaziaIniciaPilhaAbstrata {

	@Override
	protected String getIdPilha() {
		return "PilhaRegraSomaDasParcelasBalancoJ150";
	}

	@Override
	protected String getCampoInd() {
		return "IND_VL";
	}

	@Override
	protected Enum<MensagensValidador> getMensagem() {
		return MensagensValidador.MSG_SOMA_DAS_PARCELAS_DRE;
	}
}
