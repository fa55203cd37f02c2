/*
 * Runs the shared all-values-nonpositive check under MSG_VL_C597 and lists no other fields in the
 * message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Validador para o registro C597
 */
public class RegraVlC597 extends RegraVlC197D197 {
	@Override
	protected Enum<MensagensValidador> getMsg() {
		return MensagensValidador.MSG_VL_C597;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}
}
