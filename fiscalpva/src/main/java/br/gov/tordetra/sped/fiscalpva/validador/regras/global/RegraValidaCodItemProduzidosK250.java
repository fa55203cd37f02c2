/*
 * Supplies the settings that RegraValidaCodItemAbstrata reads through these getters: field
 * COD_ITEM, source register 0200 with its COD_ITEM, comparison field TIPO_ITEM and the
 * produced-items message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaCodItemProduzidosK250 extends RegraValidaCodItemAbstrata {

	@Override
	public String getIdMsgAplicada() {
		return MensagensValidador.MSG_VALIDA_COD_ITEM_PRODUZIDOS.name();
	}

	@Override
	public String getCampoRegistroAplicado() {
		return "COD_ITEM";
	}

	@Override
	public String getCampoRegAplicadoFonte() {
		return "COD_ITEM";
	}

	@Override
	public String getRegFonte() {
		return "0200";
	}

	@Override
	public String getCampoComparacao() {
		return "TIPO_ITEM";
	}

	/**
	 * Both allowed codes are returned together as one comma-separated string.
	 */
	@Override
	public String getParametrosConjunto() {
		return "03,04";
	}
}
