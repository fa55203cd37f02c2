/*
 * Narrows the parent's third-character check to 5|6|7|8, so a non-empty code fails when shorter
 * than three characters or that character is outside 5 to 8.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaCodMotRespCompl5 extends RegraValidaCodMotRespCompl0 {

	@Override
	public String getPossibilidadeValores() {
		return "5|6|7|8";
	}
	
	@Override
	public String getMensagemErro(){
		return MensagensValidador.MSG_REGRA_VALIDA_COD_MOT_RESP_COMPL_5.name();
	}
}
