/*
 * Binds the inherited line-count rule to block D, the MSG_QTD_LIN_BLOCOD message and the QTD_LIN_D
 * field; getOutrosCamposMsg returns an empty array, not null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBlocoD extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "D";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOD.name();
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN_D";
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
