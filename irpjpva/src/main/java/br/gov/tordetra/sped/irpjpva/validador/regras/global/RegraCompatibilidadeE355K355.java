/*
 * Binds the inherited E/K compatibility check to registers E355 and K355, and supplies the rule
 * name, its message and the rule id. getNomeRegra and getId return the same text.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraCompatibilidadeE355K355 extends RegraCompatibilidadeE155E355K155K355 {

	public RegraCompatibilidadeE355K355() {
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

}
