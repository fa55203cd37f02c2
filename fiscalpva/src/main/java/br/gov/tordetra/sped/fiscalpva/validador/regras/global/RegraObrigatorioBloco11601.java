/*
 * Plugs the field name "IND_CART" into the parent rule through getCampo.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraObrigatorioBloco11601 extends RegraObrigatorioBloco1Abstrata{
	@Override
	public String getCampo() {
		return "IND_CART";
	}
}
