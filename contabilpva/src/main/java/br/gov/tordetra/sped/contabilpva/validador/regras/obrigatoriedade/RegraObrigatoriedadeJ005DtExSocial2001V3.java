/*
 * Decides from the session's bookkeeping form alone: codes "A" and "Z" forbid the record, and
 * every other code makes it optional. No other record or field is inspected, so this rule never
 * returns OBRIGATORIO.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeJ005DtExSocial2001V3 extends ValidadorAbstrato implements IObrigatoriedade {

	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
            												  final MetadadosRegistro metadadosRegistroEsperado,
                                                              final Map<String, Object> parametros)
	{
		// The form must be stored in the session under its class before this rule runs, because
		// its code is read without a null check.
		final EnumFormaEscrituracao forma=(EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		final String indEsc=forma.getCodigo();
		//regra 1: "A" ou "Z" deve ser ausente
		if(indEsc.equals("A") || indEsc.equals("Z")){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		// For example, code "G" lands here and yields optional.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO; 
	}

}
