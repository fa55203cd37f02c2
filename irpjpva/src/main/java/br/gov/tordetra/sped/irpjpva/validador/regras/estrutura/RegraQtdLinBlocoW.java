package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.comum.validador.regras.estrutura.RegraQtdLinBlocoAbstrato;

/**
 * Regra que valida a qtd de linhas do bloco W
 */
public class RegraQtdLinBlocoW extends RegraQtdLinBlocoAbstrato {

	/**
	 * Block letter that the abstract line-count rule counts, checked against QTD_LIN_W.
	 */
	public String getBloco() {
		return "W";
	}

	public String getCampoCorrespondente() {
		return "QTD_LIN_W";
	}
}
