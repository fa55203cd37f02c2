package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

/**
 * Verifica se o campo QTD_CANC corresponde ao total de ocorrências do C601.
 *
 */
public class RegraQtdCancC601 extends RegraComparaQtdFilhosAbstrata {


	/**
	 * The parent compares this field with the count of child records.
	 */
	@Override
	protected String getCampoQtdRegistro() {
		return "QTD_CANC";
	}

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_QTD_CANC_C601.name();
		
	}
}
