/*
 * Applies the strictly-before-DT_FIN check against the 0000 record to DT_FIM, with no extra
 * message fields.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

public class RegraDataMenorDtFin0000DtFim extends RegraDataMenorDtFin0000Abstrata {

	@Override
	public String getCampoData() {
		return "DT_FIM";
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[] {};
		return outrosCampos;
	}
}
