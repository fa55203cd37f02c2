/*
 * Requires IND_OP_VINC "S", alongside IND_OP_EXT "S", for the inherited rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

public class RegraRegistroObrigatorioX291X300X320 extends RegraRegistroObrigatorioX291OutrosAbstrata {

	@Override
	public String getValorCampoIndOpVinc() {
		return "S";
	}

}
