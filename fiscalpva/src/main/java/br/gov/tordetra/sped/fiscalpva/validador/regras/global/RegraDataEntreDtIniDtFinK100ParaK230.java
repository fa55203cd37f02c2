/*
 * Sets up the date-range base to check DT_FIN_OP, with K100 as the source register and
 * DT_INI/DT_FIN as the bounds.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDataEntreDtIniDtFinK100ParaK230 extends RegraDataEntreDtIniDtFinRegistrosPaiOuAvoAbstrata {

	@Override
	public String getCampoDataReferencia() {
		return "DT_FIN_OP";
	}
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_DATA_ENTRE_DTINI_DTFIM_K100.name();
	}	
	
	/**
	 * Null makes the base run the PAI query id, with no intermediate register.
	 */
	@Override
	public String getRegistroIntermediario() {
		return null;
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
