/*
 * Applies the analytic-account register check to register I052.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

public class RegraRegistroParaContaAnaliticaI052 extends RegraRegistroParaContaAnaliticaAbstrata {

	protected String getNomeReg() {
		return "I052";
	}

}
