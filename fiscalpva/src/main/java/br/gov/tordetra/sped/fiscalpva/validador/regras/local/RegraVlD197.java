/*
 * Runs the shared all-values-nonpositive check and reports failures under MSG_VL_D197.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Regra de validação de registro D197
 */
public class RegraVlD197 extends RegraVlC197D197 {
	@Override
	protected Enum<MensagensValidador> getMsg() {
		return MensagensValidador.MSG_VL_D197;
	}

}
