/*
 * Reuses RegraPreenchimentoIndLucExp's check on the IND_ATIV_RURAL field, reporting
 * MSG_PREENCHIMENTO_IND_ATIV_RURAL instead.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;

public class RegraPreenchimentoIndAtivRural extends RegraPreenchimentoIndLucExp {

	@Override
	protected String getNomeCampo() {
		return "IND_ATIV_RURAL";
	}

	@Override
	protected String getIdMsgValidador() {
		return MensagensValidador.MSG_PREENCHIMENTO_IND_ATIV_RURAL.name();
	}
}
