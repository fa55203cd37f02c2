/*
 * Configures the inherited datasource rule: record field COD_HIST_PAD is matched against field
 * COD_HIST of source I075, reporting MSG_COD_HIS_PAD_NO_HISTORICO_PADRAO. Note that the two field
 * names differ.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;

public class RegraCodHisPadNoHistoricoPadrao extends RegraDatasourcePersistente {

	@Override
	protected String getCampoReg() {
		return "COD_HIST_PAD";
	}

	@Override
	protected String getFonte() {
		return "I075";
	}

	@Override
	protected String getCampoFonte() {
		return "COD_HIST";
	}

	@Override
	protected String getMsg() {
		return MensagensValidador.MSG_COD_HIS_PAD_NO_HISTORICO_PADRAO.name();
	}

}
