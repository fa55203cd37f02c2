/*
 * Supplies the settings the inherited parent-versus-child-sum check reads: its message id, the
 * DIFERENTE comparator as the condition that marks an error, and VL_BC_ICMS as both the total
 * field and the field summed over D310 records.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlBcIcmsD310 extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_D310.name();
	}

	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}

	@Override
	public String getCampoSoma() {
		return "VL_BC_ICMS";
	}

	@Override
	public String getRegistroSomado() {
		return "D310";
	}

	@Override
	public String getCampoSomado() {
		return "VL_BC_ICMS";
	}

}
