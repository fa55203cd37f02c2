package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

/**
 * Esvazia e reinicia a pilha de contas do balanço. A primeira conta ao sair da pilha tem sua validaçao 
 * ignorada. Esta regra valida se o total de uma conta é igual a
 * soma das contas parcelas de acordo com o valor do campo IND_DC_BAL.
 * 
 */
public class RegraSomaDasParcelasEsvaziaIniciaPilhaBalanco extends RegraSomaDasParcelasEsvaziaIniciaPilhaAbstrata {

	@Override
	protected String getIdPilha() {
		// This key must match the one used by the rules that push balance accounts, or this rule
		// will see no stack.
		return "PilhaRegraSomaDasParcelasBalancoJ100" ;
	}

	@Override
	protected String getCampoInd() {
		// The indicator field passed to each stack element when comparing the parent value with
		// the sum of its descendants.
		return "IND_DC_BAL";
	}

	@Override
	protected Enum<MensagensValidador> getMensagem() {
		return MensagensValidador.MSG_SOMA_DAS_PARCELAS_BALANCO;
	}
}
