/*
 * Binds the inherited line-count rule to block C, the MSG_QTD_LIN_BLOCOC message and the QTD_LIN_C
 * field; getOutrosCamposMsg returns an empty array, not null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBlocoC extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "C";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOC.name();
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN_C";
	}

	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
