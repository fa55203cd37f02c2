/*
 * Applies the strictly-before-DT_INI check against the 0000 record to DT_FIN, with no extra
 * message fields.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraDataMenorDtIni0000DtFin extends RegraDataMenorDtIni0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_FIN";
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}
}
