/*
 * Forbids the record when the session's bookkeeping form code is one of "G", "R", "B", "A" or "Z"
 * and the 0000 record's IND_MUDANCA_PC is "0", empty or absent; otherwise the record is optional.
 * Both the 0000 record and the form must be in the session beforehand. Here "A" or "Z" alone does
 * not forbid: "A" with IND_MUDANCA_PC "1" is optional.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFormaEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

public class RegraObrigatoriedadeI1579001V1 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
															  final MetadadosRegistro metadadosRegistroEsperado,
															  final Map<String, Object> parametros)
	{
    	final Registro reg0000=(Registro) sessao.getObjetoNaSessao("Registro0000");
		final Campo campo=reg0000.getCampo("IND_MUDANCA_PC");
		// An absent field becomes "", which the isEmpty test below treats the same as "0".
		final String indMudancaPc=(campo != null) ? campo.getValor() : "";

		final EnumFormaEscrituracao forma=(EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		final String indEsc=forma.getCodigo();

		//"G","R","B","A" ou "Z" no 0000.IND_ESC tendo IND_MUDANCA_PC = "0" ou vazio deve ser ausente
		if ((indEsc.matches("G|R|B|A|Z"))&&(indMudancaPc.equals("0")||indMudancaPc.isEmpty())){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		// Reached, for example, by "Z" with IND_MUDANCA_PC "1", or by any code outside the listed
		// five regardless of the field.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
