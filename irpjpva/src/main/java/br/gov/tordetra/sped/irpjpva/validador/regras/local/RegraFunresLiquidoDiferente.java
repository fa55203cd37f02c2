/*
 * Supplies the abstract parent with two field names, one from each overridden getter.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

public class RegraFunresLiquidoDiferente extends RegraValorLiquidoDiferenteAbstrata
{

	@Override
	public String getNomeCampoPer()
	{
		return "PER_INCEN_FUNRES";
	}

	@Override
	public String getNomeCampo()
	{
		return "VL_LIQ_INCEN_FUNRES";
	}

}
