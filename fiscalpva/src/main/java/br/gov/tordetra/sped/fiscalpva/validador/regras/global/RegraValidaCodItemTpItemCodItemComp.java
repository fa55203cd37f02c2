/*
 * Runs the inherited item-type check on COD_ITEM_COMP instead of COD_ITEM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaCodItemTpItemCodItemComp extends RegraValidaCodItemTpItem {
	
	@Override
	protected String getCampo() {
		return "COD_ITEM_COMP";
	}
}
