/*
 * Applies the strictly-before-DT_INI check against the 0000 record to DT_FIN_AP, with no extra
 * message fields.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraDataMenorDtIni0000DtFinAp extends RegraDataMenorDtIni0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_FIN_AP";
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}
}
