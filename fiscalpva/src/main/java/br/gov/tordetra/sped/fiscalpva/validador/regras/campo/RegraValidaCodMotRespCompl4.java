/*
 * Narrows the parent's third-character check to the single value 4, so a non-empty code passes
 * only when that character is 4.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraValidaCodMotRespCompl4 extends RegraValidaCodMotRespCompl0 {

	@Override
	public String getPossibilidadeValores() {
		return "4";
	}
	
	@Override
	public String getMensagemErro(){
		return MensagensValidador.MSG_REGRA_VALIDA_COD_MOT_RESP_COMPL_4.name();
	}
}
