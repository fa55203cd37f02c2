/*
 * Decides the obligation from the session's Perfil and, for the remaining profiles, the UF of
 * Registro0000. No profile gives FACULTATIVO, and Perfil.B or Perfil.C give NAO_DEVE_EXISTIR.
 * Otherwise UF "BA" gives FACULTATIVO and any other UF gives OBRIGATORIO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC460 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao( Perfil.class );

		if( perfil == null )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		if( perfil == Perfil.B || perfil == Perfil.C )
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		
		else {
			// Registro0000 is read only on this branch, so profiles B and C, and a missing
			// profile, never need it in the session.
			Registro registro0000 = (Registro) sessao.getObjetoNaSessao( "Registro0000" );
			
			// Example: Perfil.A with UF "SP" is OBRIGATORIO, and with UF "BA" it is FACULTATIVO.
			if( registro0000.getCampo( "UF" ).getValor().equals( "BA" ) ) {
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
				
			} else {
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
			}
		}
	}
}
