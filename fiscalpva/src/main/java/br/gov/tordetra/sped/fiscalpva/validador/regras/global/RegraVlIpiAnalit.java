/*
 * Supplies the settings the abstract base class reads: message MSG_VL_IPI_ANALIT, the plain
 * DIFERENTE comparator as the error condition, VL_IPI as the sum field, and VL_IPI of C190 as the
 * summed field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlIpiAnalit extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_IPI_ANALIT.name();
	}

	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}

	@Override
	public String getCampoSoma() {
		return "VL_IPI";
	}

	@Override
	public String getRegistroSomado() {
		return "C190";
	}

	@Override
	public String getCampoSomado() {
		return "VL_IPI";
	}
}
