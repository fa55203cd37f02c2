/*
 * Applies the TOT_OPER requirement to records whose type is held in TIP_EXP.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraTotOperObrigatorioX300 extends RegraTotOperObrigatorioAbstrata {

	@Override
	public String getNomeCampoTip() {
		return "TIP_EXP";
	}

}
