/*
 * Runs the inherited item-type check on COD_ITEM_ORI instead of COD_ITEM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraValidaCodItemTpItemCodItemOri extends RegraValidaCodItemTpItem {
	
	@Override
	protected String getCampo() {
		return "COD_ITEM_ORI";
	}
}
