/*
 * Hands the base class the field VL_ICMS_ST_REST of reg_1250 to check against field
 * VL_ICMS_ST_REST_MOT in its reg_1255 child records.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaVlICMSSTRest1250 extends RegraValidaValoresEmFilhosAbstrata {

	
	@Override
	protected String getNomeCampoFilhos() {
		return "VL_ICMS_ST_REST_MOT";
	}

	@Override
	protected String getNomeRegistroFilho() {
		return "reg_1255";
	}

	@Override
	protected String getNomeCampoPai() {
		return "VL_ICMS_ST_REST";
	}

	@Override
	protected String getNomeRegistroPai() {
		return "reg_1250";
	}

}
