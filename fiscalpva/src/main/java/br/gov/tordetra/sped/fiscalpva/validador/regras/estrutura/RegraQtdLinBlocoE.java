/*
 * Binds the inherited line-count rule to block E, the MSG_QTD_LIN_BLOCOE message and the QTD_LIN_E
 * field; getOutrosCamposMsg returns an empty array, not null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBlocoE extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "E";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOE.name();
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN_E";
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
