/*
 * Hands the base class a three-level check: field VL_IMOB_ICMS_ST of REG_G125 against
 * VL_ICMS_ST_APLICADO in REG_G140 grandchildren, reached through REG_G130.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaVlImobICMSSTG125 extends RegraValidaValoresEmNetosAbstrata {


	@Override
	protected String getNomeCampoNetos() {
		return "VL_ICMS_ST_APLICADO";
	}

	@Override
	protected String getNomeRegistroIntermediario() {
		return "REG_G130";
	}

	@Override
	protected String getNomeCampoAvo() {
		return "VL_IMOB_ICMS_ST";
	}
	
	@Override
	protected String getNomeRegistroAvo() {
		return "REG_G125";
	}
	
	@Override
	protected String getNomeRegistroNeto() {
		return "REG_G140";
	}
	
}
