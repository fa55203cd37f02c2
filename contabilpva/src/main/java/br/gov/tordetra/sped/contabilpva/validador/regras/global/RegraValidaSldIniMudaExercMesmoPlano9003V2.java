/*
 * Adds a comparison that is true when both date strings share their first six characters; a
 * shorter string throws.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

public class RegraValidaSldIniMudaExercMesmoPlano9003V2 extends RegraValidaSldIniMudaExercMesmoPlano9003V1
{
	protected boolean mesmoExercicioSocial( String dtFinEcdRec, String dtExSocial ) 
	{
		return dtFinEcdRec.substring( 0, 6 ).equals( dtExSocial.substring( 0, 6 ) );
	}
}
