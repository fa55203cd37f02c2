/*
 * Requires VL_JUR_MAX to be filled when TIP_EXP is 04, reporting MSG_VL_JUR_MAX_OBRIGATORIO on
 * that field through the shared min/max base rule.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraVlJurMaxObrigatorioX300 extends
		RegraVlJurMinMaxObrigatorioAbstrata {

	@Override
	public String getNomeCampo() {
		return "VL_JUR_MAX";
	}

	@Override
	public String getMensagem() {
		return MensagensValidador.MSG_VL_JUR_MAX_OBRIGATORIO.name();
	}

	@Override
	public String getNomeCampoTip() {
		return "TIP_EXP";
	}

}
