/*
 * Applies the analytic-account register check to register I051.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

public class RegraRegistroParaContaAnaliticaI051 extends RegraRegistroParaContaAnaliticaAbstrata {

	protected String getNomeReg() {
		return "I051";
	}

}
