/*
 * Reads EVENTO of the K100 record held in the session. "S" makes the record mandatory, and any
 * other value forbids it. When no K100 is in the session, the record is optional.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeK110 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
															  final MetadadosRegistro metadadosRegistroEsperado,
															  final Map<String, Object> parametros)
	{
		final Registro regK100=(Registro) sessao.getObjetoNaSessao("RegistroK100");
		// With no K100 in the session there is nothing to decide from, so the record is left
		// optional.
		if (regK100==null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		// EVENTO must exist in K100 with a non-null value, since both are dereferenced directly.
		final String evento=regK100.getCampo("EVENTO").getValor();
		
		if (evento.equals("S")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO; 
		}
		// Any value other than "S", for example "N" or "", forbids the record.
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR; 
	}

	
}
