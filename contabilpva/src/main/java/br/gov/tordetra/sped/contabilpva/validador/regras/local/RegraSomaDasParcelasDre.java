/*
 * Applies the parts-sum check to income-statement records, reading the sign from IND_VL, so a
 * value marked N or D is negated in its parent's sum.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraSomaDasParcelasDre  extends RegraSomaDasParcelasAbstrata{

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
