/*
 * Final-balance form of the 8001 V3 parcel-sum rule. It keeps the parent's logic and replaces only
 * the message id, the value field (VL_CTA_FIN) and the indicator field (IND_DC_BAL_FIN).
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraSomaParcelasBalancoFin8001V3 extends RegraSomaParcelasBalancoIni8001V3 {
	
	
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
