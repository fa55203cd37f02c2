/*
 * Interpolation rule whose warning and 9100 record point at DT_INI.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

public class RegraInterpolacaoPVADtIni extends RegraInterpolacaoPVAAbstrata {

	@Override
	protected String getCampoCorrespondente() {
		return "DT_INI";
	}

}
