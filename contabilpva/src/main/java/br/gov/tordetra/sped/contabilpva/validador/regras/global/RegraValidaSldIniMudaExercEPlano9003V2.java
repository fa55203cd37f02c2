/*
 * Dates count as the same fiscal year when their first six characters match; a shorter date
 * throws, so the inherited gate returns nothing.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

public class RegraValidaSldIniMudaExercEPlano9003V2 extends RegraValidaSldIniMudaExercEPlano9003V1
{
	@Override
	protected boolean mesmoExercicioSocial( String dtFinEcdRec, String dtExSocial ) 
	{
		return dtFinEcdRec.substring( 0, 6 ).equals( dtExSocial.substring( 0, 6 ) );
	}
}
