/*
 * Reads IND_CTA of the K200 record held in the session. "A" makes the record mandatory, and any
 * other value forbids it. When no K200 is in the session, the record is optional.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeK210 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
															  final MetadadosRegistro metadadosRegistroEsperado,
															  final Map<String, Object> parametros)
	{
		final Registro regK200=(Registro) sessao.getObjetoNaSessao("RegistroK200");
		if (regK200==null){
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		
		// IND_CTA must exist in K200 with a non-null value, since both are dereferenced directly.
		final String indCta=regK200.getCampo("IND_CTA").getValor();
		
		// The comparison is case-sensitive, so "a" takes the forbidding branch.
		if (indCta.equals("A")) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO; 
		}
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR; 
	}

}
