/*
 * Checks QTD_LIN_0 against the line count of block "0", using the shared validator in
 * RegraQtdLinBlocoAbstrato with this rule's own error message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBloco0 extends RegraQtdLinBlocoAbstrato {
	public String getBloco() {
		return "0";
	}
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCO0.name();
	}
	public String getCampoCorrespondente() {
		return "QTD_LIN_0";
	}
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { };
		return outrosCampos;
	}
}
