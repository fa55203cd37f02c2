/*
 * Applies the tax value against VL_TOTAL check to the VL_TRIB_EXP field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraVlTribExp extends RegraVlTribAbstrata {

	@Override
	public String getCampoVlTrib() {
		return "VL_TRIB_EXP";
	}
}
