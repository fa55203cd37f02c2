/*
 * Combines the bookkeeping form and the IND_MUDANCA_PC field of the 0000 record, both taken from
 * the session, to decide whether the record may appear. Codes "A" and "Z" forbid it outright.
 * Codes "G", "R" and "B" forbid it only when IND_MUDANCA_PC is "0". Every other combination leaves
 * it optional.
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

public class RegraObrigatoriedadeI1578001V1 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(final Registro registroLido,
			   												  final MetadadosRegistro metadadosRegistroEsperado,
			   												  final Map<String, Object> parametros)
	{
    	final Registro reg0000=(Registro) sessao.getObjetoNaSessao("Registro0000");
		final Campo campo=reg0000.getCampo("IND_MUDANCA_PC");
		// An absent field becomes "", which never equals "0". So with "G", "R" or "B" and no
		// IND_MUDANCA_PC field, the record stays optional.
		final String indMudancaPc=((campo!=null)?campo.getValor():"");

		final EnumFormaEscrituracao forma=(EnumFormaEscrituracao) sessao.getObjetoNaSessao(EnumFormaEscrituracao.class);
		final String indEsc=forma.getCodigo();

		//regra 1: "A" ou "Z" no 0000.IND_ESC deve ser ausente
		if(indEsc.matches("A|Z")){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		//regra 2: "G","R","B" no 0000.IND_ESC mas tendo IND_MUDANCA_PC = "0" tambem deve ser ausente
		if ((indEsc.matches("G|R|B"))&&(indMudancaPc.equals("0"))){
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

		// Reached, for example, by "G" with IND_MUDANCA_PC "1", or by any code outside the five
		// letters tested, whatever the field holds.
		return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
	}

}
