/*
 * Feeds the inherited child-sum comparison its message id and names VL_BC_ICMS_ST as both the
 * parent's total field and the field summed over its child records.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlBcIcmsStAnalit extends RegraComparaSomaCampoFilhoAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_ST_ANALIT.name();
	}

	@Override
	protected String getCampoSomaRegistroPai() {
		return "VL_BC_ICMS_ST";
	}

	@Override
	protected String getCampoSomadoRegistroFilho() {
		return "VL_BC_ICMS_ST";
	}
}
