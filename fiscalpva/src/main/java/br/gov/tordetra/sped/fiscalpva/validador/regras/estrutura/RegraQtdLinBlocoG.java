/*
 * Binds the inherited line-count rule to block G, the MSG_QTD_LIN_BLOCOG message and the QTD_LIN_G
 * field; getOutrosCamposMsg returns an empty array, not null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBlocoG extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "G";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOG.name();
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN_G";
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
