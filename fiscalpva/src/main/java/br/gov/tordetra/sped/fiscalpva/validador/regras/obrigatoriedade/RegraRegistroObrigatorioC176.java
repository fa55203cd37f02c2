/*
 * Decides the record's obligation from two values: the model code stored in the session under
 * "Modelo" and the IND_EMIT field of the session's RegistroC100. Only the pair "55" and "0" makes
 * it OBRIGATORIO. Every other case, including an empty value in either, is FACULTATIVO.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraRegistroObrigatorioC176 extends ValidadorAbstrato implements IObrigatoriedade
{
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map< String,Object > parametros )
	{
        String codMod = (String) sessao.getObjetoNaSessao( "Modelo" );

        // The session must hold "RegistroC100" when this runs, because IND_EMIT is read from it on
        // the next step.
        Registro regC100 = (Registro) sessao.getObjetoNaSessao( "RegistroC100" );

        String indEmit = regC100.getCampo( "IND_EMIT" ).getValor();

        // When Campo.verificaVazio flags either value, the rule stops at FACULTATIVO before the
        // equals calls below run on it.
        if( Campo.verificaVazio( codMod ) || Campo.verificaVazio( indEmit ) )
            return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;

        // Example: Modelo "55" with IND_EMIT "1", or Modelo "65" with "0", both fall through to
        // FACULTATIVO.
        if( codMod.equals( "55" ) && indEmit.equals( "0" ) )
            return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;

		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}
}
