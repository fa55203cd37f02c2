/*
 * Forbids the record for Perfil.B and Perfil.C, read from the session, and leaves it FACULTATIVO
 * otherwise; no case returns OBRIGATORIO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioD370 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
		Perfil perfil = (Perfil) sessao.getObjetoNaSessao( Perfil.class );

		// A missing profile yields the same FACULTATIVO that Perfil.A reaches at the end,
		// returning before any comparison.
		if( perfil == null )
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

		// Example: Perfil.C gives NAO_DEVE_EXISTIR, while Perfil.A skips this test and gets
		// FACULTATIVO.
		if( perfil == Perfil.B || perfil == Perfil.C )
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;

		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
