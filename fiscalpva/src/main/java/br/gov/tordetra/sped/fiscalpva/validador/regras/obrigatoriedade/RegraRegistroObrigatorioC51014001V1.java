/*
 * Only Perfil.A can require this record. With a RegistroC500 in the session, Perfil.A makes it
 * OBRIGATORIO when IND_OPER is "1" and COD_MOD is anything but "66". A missing C500 forbids the
 * record, and a present C500 with no profile leaves it FACULTATIVO. Perfil.B, Perfil.C and every
 * remaining case give NAO_DEVE_EXISTIR.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC51014001V1 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao( Perfil.class );

		Registro registroC500 = (Registro) sessao.getObjetoNaSessao( "RegistroC500" );

		// The C500 check comes before the profile check, so a missing C500 gives NAO_DEVE_EXISTIR
		// even when no profile is set.
		if( registroC500 == null )
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		if( perfil == null )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		if( perfil == Perfil.B || perfil == Perfil.C )
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		if( perfil == Perfil.A ) {
			String codMod = registroC500.getCampo( "COD_MOD" ).getValor();
			String indOper = registroC500.getCampo( "IND_OPER" ).getValor();

			// Example: COD_MOD "55" with IND_OPER "1" is OBRIGATORIO, while COD_MOD "66" or
			// IND_OPER "0" falls to NAO_DEVE_EXISTIR.
			if( !codMod.equals( "66" ) && indOper.equals( "1" ) )
				return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		}

		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
}
