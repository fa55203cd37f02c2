/*
 * Checks QTD_LIN_1 against the line count of block "1", using the shared validator in
 * RegraQtdLinBlocoAbstrato with this rule's own error message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBloco1 extends RegraQtdLinBlocoAbstrato {
	public String getBloco() {
		return "1";
	}
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCO1.name();
	}
	public String getCampoCorrespondente() {
		return "QTD_LIN_1";
	}
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { };
		return outrosCampos;
	}
}
