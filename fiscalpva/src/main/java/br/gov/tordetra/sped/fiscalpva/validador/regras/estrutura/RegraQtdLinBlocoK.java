/*
 * Binds the inherited line-count rule to block K, the MSG_QTD_LIN_BLOCOK message and the QTD_LIN_K
 * field; getOutrosCamposMsg returns an empty array, not null.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraQtdLinBlocoK extends RegraQtdLinBlocoAbstrato {

	@Override
	public String getBloco() {
		return "K";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_QTD_LIN_BLOCOK.name();
	}

	@Override
	public String getCampoCorrespondente() {
		return "QTD_LIN_K";
	}

	public String[] getOutrosCamposMsg() {
		
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
