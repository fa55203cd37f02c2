/*
 * Applies the analytic-account register check to register I053.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

public class RegraRegistroParaContaAnaliticaI053 extends RegraRegistroParaContaAnaliticaAbstrata {

	protected String getNomeReg() {
		return "I053";
	}

}
