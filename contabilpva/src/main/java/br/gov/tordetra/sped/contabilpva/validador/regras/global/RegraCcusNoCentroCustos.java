/*
 * Configures the inherited datasource rule: record field COD_CCUS is checked against field
 * COD_CCUS of source I100, and failures report message MSG_CCUS_NO_CENTRO_CUSTOS.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraCcusNoCentroCustos extends RegraDatasourcePersistente {

	@Override
	protected String getCampoReg() {
		return "COD_CCUS";
	}

	@Override
	protected String getFonte() {
		return "I100";
	}

	@Override
	protected String getCampoFonte() {
		return "COD_CCUS";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_CCUS_NO_CENTRO_CUSTOS.name();
	}

}
