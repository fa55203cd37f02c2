/*
 * Sets up the inherited RegraValidaValoresEmFilhosAbstrata check with parent reg_1250 and field
 * VL_CREDITO_ICMS_OP, and child reg_1255 and field VL_CREDITO_ICMS_OP_MOT.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaVlCreditoICMSOP1250 extends RegraValidaValoresEmFilhosAbstrata {

	@Override
	protected String getNomeCampoFilhos() {
		return "VL_CREDITO_ICMS_OP_MOT";
	}
	
	@Override
	protected String getNomeRegistroFilho() {
		return "reg_1255";
	}

	@Override
	protected String getNomeCampoPai() {
		return "VL_CREDITO_ICMS_OP";
	}
	@Override
	protected String getNomeRegistroPai() {
		return "reg_1250";
	}

	
}
