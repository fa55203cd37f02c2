/*
 * Applies the parts-sum check to balance-sheet records, reading the D/C sign from IND_DC_BAL and
 * keeping its stack under its own session key.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraSomaDasParcelasBalanco  extends RegraSomaDasParcelasAbstrata{

	@Override
	protected String getIdPilha() {
		return "PilhaRegraSomaDasParcelasBalancoJ100"; 
	}
	
	@Override
	protected String getCampoInd() {
		return "IND_DC_BAL";
	}

	@Override
	protected Enum<MensagensValidador> getMensagem() {
		return MensagensValidador.MSG_SOMA_DAS_PARCELAS_BALANCO; 
	}

}
