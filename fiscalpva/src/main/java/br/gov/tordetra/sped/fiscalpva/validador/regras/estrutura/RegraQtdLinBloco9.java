/*
 * Checks QTD_LIN_9 against block "9". For this block, the shared validator adds one more to the
 * expected count than it does for other blocks.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBloco9 extends RegraQtdLinBlocoAbstrato {
	public String getBloco() {
		return "9";
	}
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCO9.name();
	}
	public String getCampoCorrespondente() {
		return "QTD_LIN_9";
	}
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { };
		return outrosCampos;
	}
}
