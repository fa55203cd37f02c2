/*
 * Forbids the record only when the 0010 record has TIP_ESC_PRE "L" and IND_REC_RECEITA "1"
 * together. Any other combination with a 0010 record present makes it OBRIGATORIO. With no 0010
 * record available it is FACULTATIVO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraRegistroObrigatorioP100_4001V1 extends ValidadorAbstrato implements IObrigatoriedade {

    @Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(
			Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado,
			Map<String, Object> parametros) {

		Registro reg0010 = (Registro)this.sessao.getObjetoNaSessao("Registro0010");

		// The 0010 record is read from the session first and fetched through the registro DAO only
		// when absent. Any exception is printed and leaves it null.
		if (reg0010 == null) {
			try {
				reg0010 = (Registro)persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro("0010"), new ArrayList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		Campo campo = reg0010.getCampo("TIP_ESC_PRE");
		String tipEscPre = campo != null ? campo.getValor() : "";

		Campo campoIndRecReceita = reg0010.getCampo("IND_REC_RECEITA");
		// Missing fields become empty strings, so TIP_ESC_PRE "L" with no IND_REC_RECEITA field
		// still yields OBRIGATORIO.
		String indRecReceita = campoIndRecReceita != null ? campoIndRecReceita.getValor() : "";

		if (tipEscPre.equals("L") && indRecReceita.equals("1")) {
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}

		return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
    }
}
