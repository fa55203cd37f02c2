/*
 * Forbids the record when the bookkeeping form stored in the session has code "A" or "Z", and
 * makes it optional for every other code. The session's EnumFormaEscrituracao is the only input
 * read; the record, metadata and parameters passed in are ignored.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeI157 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
															  final MetadadosRegistro metadadosRegistroEsperado,
															  final Map<String, Object> parametros)
	{
    	// The form is keyed in the session by the enum's class rather than by a string name, and
    	// it must be set before this rule runs, since its code is read without a null check.
    	final EnumFormaEscrituracao forma=(EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		final String indEsc=forma.getCodigo();
		//regra 1: "A" ou "Z" deve ser ausente
		if(indEsc.equals("A") || indEsc.equals("Z")){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		//regra 2: demais formas de escrituração é facultativo
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO; 
	}

}
