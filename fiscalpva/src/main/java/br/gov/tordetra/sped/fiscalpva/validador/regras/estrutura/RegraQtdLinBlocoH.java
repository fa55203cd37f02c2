/*
 * Binds the inherited line-count rule to block H, the MSG_QTD_LIN_BLOCOH message and the QTD_LIN_H
 * field; getOutrosCamposMsg returns an empty array, not null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBlocoH extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "H";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOH.name();
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN_H";
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
