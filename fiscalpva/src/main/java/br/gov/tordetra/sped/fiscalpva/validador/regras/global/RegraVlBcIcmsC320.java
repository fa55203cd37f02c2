/*
 * Configures a parent-versus-sum rule. VL_BC_ICMS of the parent is compared with the sum of
 * VL_BC_ICMS over C321 records, and DIFERENTE is the comparison that marks an error.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlBcIcmsC320 extends
		RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_C320.name();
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
		return "C321";
	}

	@Override
	public String getCampoSomado() {
		return "VL_BC_ICMS";
	}
}
