/*
 * Configures the base rule so that the record's COD_ITEM_DEST is checked against its parent's
 * COD_ITEM_ORI. COD_ITEM_DEST is the field reported.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

public class RegraDifCodItemOriCodItemDesCodItemOri extends RegraDifCodItemOriAbstrata
{
	@Override
	protected String getCampo()
	{
		return "COD_ITEM_DEST";
	}

	@Override
	protected String getCampoPai()
	{
		return "COD_ITEM_ORI";
	}
}
