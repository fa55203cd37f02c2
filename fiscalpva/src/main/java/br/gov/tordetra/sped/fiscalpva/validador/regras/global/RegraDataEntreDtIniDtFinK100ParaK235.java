/*
 * Sets up the date-range base to check DT_SAIDA, with K100 as the source register and
 * DT_INI/DT_FIN as the bounds.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDataEntreDtIniDtFinK100ParaK235 extends RegraDataEntreDtIniDtFinRegistrosPaiOuAvoAbstrata {

	@Override
	public String getCampoDataReferencia() {
		return "DT_SAIDA";
	}
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_DATA_ENTRE_DTINI_DTFIM_K100.name();
	}
	
	/**
	 * A non-null K230 keeps the base's AVO query id, and K230 is sent as REGINTERMEDIARIO.
	 */
	@Override
	public String getRegistroIntermediario() {
		return "K230";
	}

	@Override
	public String getRegistroFonte() {
		return "K100";
	}	

	@Override
	public String getNomeCampoDataInicial() {
		return "DT_INI" ;
	}

	@Override
	public String getNomeCampoDataFinal() {
		return "DT_FIN" ;
	}
}
