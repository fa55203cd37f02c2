/*
 * Allows the record only where the UF of Registro0000 is "BA", and then only as FACULTATIVO; any
 * other UF gives NAO_DEVE_EXISTIR. The profile's value is never compared, but a missing profile
 * returns FACULTATIVO before the UF is read.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC495 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao( Perfil.class );

		if( perfil == null )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		// This point is reached only when a profile is present, and the session must then hold
		// "Registro0000".
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao( "Registro0000" );

		// Example: UF "SP" forbids the record for every profile, including Perfil.A.
		if( !registro0000.getCampo( "UF" ).getValor().equals( "BA" ) )
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
