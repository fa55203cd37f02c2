/*
 * Configures the base rule so that the record's COD_ITEM is checked against its parent's COD_ITEM.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraDifCodItemOriCodItemCodItem extends RegraDifCodItemOriAbstrata
{
	@Override
	protected String getCampo()
	{
		return "COD_ITEM";
	}

	@Override
	protected String getCampoPai()
	{
		return "COD_ITEM";
	}

}
