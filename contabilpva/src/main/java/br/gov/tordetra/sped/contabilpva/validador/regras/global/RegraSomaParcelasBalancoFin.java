/*
 * Runs the parent parcel-sum rule on final balances by overriding its message id, its value field
 * name (VL_CTA_FIN) and its indicator field name (IND_DC_BAL_FIN).
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraSomaParcelasBalancoFin extends RegraSomaParcelasBalancoIni {


	protected String getMsg(){
		return MensagensValidador.MSG_SOMA_DAS_PARCELAS_BALANCO_FIN.name();
	}
	
	
	protected String getCampoValor() {
		return "VL_CTA_FIN";
	}

	
	protected String getCampoIndicador() {
		return "IND_DC_BAL_FIN";
	}
	
	
}
