/*
 * Rules on the record from the session's Perfil alone. With no profile the record is FACULTATIVO,
 * Perfil.B or Perfil.C forbid it, and every other profile makes it OBRIGATORIO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC460A8E1V1 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao( Perfil.class );

		// Without this check a missing profile would fall through to OBRIGATORIO, because the
		// reference comparisons below are simply false for null.
		if( perfil == null )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		// Example: Perfil.A skips this test and reaches OBRIGATORIO.
		if( perfil == Perfil.B || perfil == Perfil.C )
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
	}
}
