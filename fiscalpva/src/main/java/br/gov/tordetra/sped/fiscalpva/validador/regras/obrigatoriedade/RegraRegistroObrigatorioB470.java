/*
 * Decides whether the record must appear from the UF field of the Registro0000 held in the session
 * alone: "DF" makes it OBRIGATORIO, and any other value makes it NAO_DEVE_EXISTIR.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioB470 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		String uf = "";
		
		// The session must already hold "Registro0000" when this rule is evaluated, since its UF
		// field is read directly.
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao( "Registro0000" );

		uf = reg0000.getCampo( "UF" ).getValor();
		
		// String.equals is exact and case-sensitive, so "df" or " DF" gives NAO_DEVE_EXISTIR.
		if( uf.equals( "DF" ) )
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
}
