/*
 * Requires the record for Perfil.A and Perfil.B whenever a RegistroC500 is in the session. For
 * Perfil.C, the C500's IND_OPER decides: "1" gives NAO_DEVE_EXISTIR and any other value gives
 * OBRIGATORIO. A missing C500, or a null or other profile, gives FACULTATIVO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC590 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao( Perfil.class );
		Registro registroC500 = (Registro) sessao.getObjetoNaSessao( "RegistroC500" );
		
		// Testing the C500 first makes every later branch assume it exists, so the Perfil.C branch
		// can read its field.
		if( registroC500 == null )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		// A.
		if( perfil == Perfil.A )
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;

		// B.
		if( perfil == Perfil.B )
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;

		// C.
		if( perfil == Perfil.C ) {
			// IND_OPER is read only for Perfil.C, so the other profiles never touch the C500's
			// fields.
			String indOper = registroC500.getCampo( "IND_OPER" ).getValor();

			// Exact match: IND_OPER "0" or an empty string both lead to OBRIGATORIO.
			if( indOper.equals( "1" ) )
				return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
			else
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}

		// Reached when the profile is null or none of A, B and C.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
