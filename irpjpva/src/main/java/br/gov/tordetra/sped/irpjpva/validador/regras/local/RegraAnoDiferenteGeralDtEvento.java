/*
 * Applies the year check against Registro0000's DT_INI to the DT_EVENTO field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

/** 
 * Regras registros que tem DT_EVENTO
 */

public class RegraAnoDiferenteGeralDtEvento extends
		RegraAnoDiferenteGeralAbstrata {

	public RegraAnoDiferenteGeralDtEvento() {
			
	}
	
	@Override
	public String getCampoData() {
		return "DT_EVENTO";
	}

}
