/*
 * Checks the file's QTD_LIN total. Returning null from getBloco makes the shared validator count
 * lines across the whole file instead of within a single block.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinArquivo extends RegraQtdLinBlocoAbstrato {
	public String getBloco() {
		return null;
	}
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_ARQUIVO.name();
	}
	public String getCampoCorrespondente() {
		return "QTD_LIN";
	}
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = { };
		return outrosCampos;
	}
}
