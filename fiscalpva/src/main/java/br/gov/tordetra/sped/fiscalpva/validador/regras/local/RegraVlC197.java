/*
 * Runs the shared all-values-nonpositive check and reports it under MSG_VL_C197.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Validador para o registro C197
 */
public class RegraVlC197 extends RegraVlC197D197 {
	@Override
	protected Enum<MensagensValidador> getMsg() {
		return MensagensValidador.MSG_VL_C197;
	}
}
