/*
 * Configures the inherited sum check with VL_BC_ICMS as both the pai field and the summed filho
 * field, and reports MSG_VL_BC_ICMS_D700.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVLBCICMSD700 extends RegraComparaSomaCampoFilhoAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_D700.name();
	}

	@Override
	protected String getCampoSomaRegistroPai() {
		return "VL_BC_ICMS";
	}

	@Override
	protected String getCampoSomadoRegistroFilho() {
		return "VL_BC_ICMS";
	}
}
