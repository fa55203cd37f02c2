/*
 * Never requires the record. With a RegistroC500 in the session, Perfil.B and Perfil.C forbid it
 * when the C500's IND_OPER is "1" and leave it FACULTATIVO otherwise. Perfil.A, a missing profile
 * or a missing C500 give FACULTATIVO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC595 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao( Perfil.class );
		Registro registroC500 = (Registro) sessao.getObjetoNaSessao( "RegistroC500" );
		
		// Testing the C500 first lets the B and C branches read its IND_OPER field.
		if( registroC500 == null )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		// A.
		if( perfil == Perfil.A )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		// B.
		if( perfil == Perfil.B ) {
			// equals is exact, so IND_OPER "0", an empty value or " 1" all fall to FACULTATIVO.
			String indOper = registroC500.getCampo( "IND_OPER" ).getValor();

			if( indOper.equals( "1" ) )
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			else
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		// C.
		if( perfil == Perfil.C ) {
			// This is the same test as for Perfil.B, so both profiles give identical results for a
			// given IND_OPER.
			String indOper = registroC500.getCampo( "IND_OPER" ).getValor();

			if( indOper.equals( "1" ) )
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			else
				return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		// Reached when the profile is null or is none of A, B and C.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
