/*
 * Sets up the inherited RegraValidaValoresEmFilhosAbstrata check with parent reg_1250 and field
 * VL_FCP_ST_REST, and child reg_1255 and field VL_FCP_ST_REST_MOT.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaVlFCPSTRest1250 extends RegraValidaValoresEmFilhosAbstrata {

	@Override
	protected String getNomeCampoFilhos() {
		return "VL_FCP_ST_REST_MOT";
	}	
	@Override
	protected String getNomeRegistroFilho() {
		return "reg_1255";
	}

	@Override
	protected String getNomeCampoPai() {
		return "VL_FCP_ST_REST";
	}
	@Override
	protected String getNomeRegistroPai() {
		return "reg_1250";
	}
}
