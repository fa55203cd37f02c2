/*
 * Binds the inherited line-count rule to block B, the MSG_QTD_LIN_BLOCOB message and the QTD_LIN_B
 * field; getOutrosCamposMsg returns an empty array, not null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBlocoB extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "B";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOB.name();
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN_B";
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
