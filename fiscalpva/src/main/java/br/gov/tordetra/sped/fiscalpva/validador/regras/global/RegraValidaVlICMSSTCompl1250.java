/*
 * Sets up the inherited RegraValidaValoresEmFilhosAbstrata check with parent reg_1250 and field
 * VL_ICMS_ST_COMPL, and child reg_1255 and field VL_ICMS_ST_COMPL_MOT.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaVlICMSSTCompl1250 extends RegraValidaValoresEmFilhosAbstrata {

	@Override
	protected String getNomeCampoFilhos() {
		return "VL_ICMS_ST_COMPL_MOT";
	}	
	@Override
	protected String getNomeRegistroFilho() {
		return "reg_1255";
	}

	@Override
	protected String getNomeCampoPai() {
		return "VL_ICMS_ST_COMPL";
	}
	@Override
	protected String getNomeRegistroPai() {
		return "reg_1250";
	}
}
