/*
 * Applies the same E355/K355 binding as the non-V2 rule, but on the V2 parent. It also names K935
 * as the justification register, which it hands to that parent through the getRegJustificativa
 * hook.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraCompatibilidadeE355K355V2 extends RegraCompatibilidadeE155E355K155K355V2 {

	public RegraCompatibilidadeE355K355V2() {
		super("E355", "K355", "K355");
	}
	
	@Override
	public String getNomeRegra() {
		return "REGRA_COMPATIBILIDADE_E355_K355";
	}


	@Override
	public MensagensValidador getMensagemInconsistencia() {
		return MensagensValidador.MSG_COMPATIBILIDADE_E355_K355;
	}
	
	@Override
	protected String getId() {
		return "REGRA_COMPATIBILIDADE_E355_K355";
	}
	
	@Override
	protected String getRegJustificativa() {
		return "K935";
	}

}
