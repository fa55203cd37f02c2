/*
 * Sets up the DtDoc comparison base to check DT_DOC against register D400 with no intermediate
 * register, so the SEM_REG_INTERMEDIARIO query runs.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDataIgualDtDocD400D410 extends RegraDataComparaDtDocAbstrata {

	@Override
	public String getCampoDataReferencia() {
		return "DT_DOC";
	}
	
	/**
	 * The DIFERENTE symbol is sent as COMPARADOR, the comparison that produces an error.
	 */
	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_DT_DOC_IGUAL_D400.name();
	}
	
	@Override
	public String getRegistroIntermediario() {
		return null;
	}

	@Override
	public String getRegistroFonte() {
		return "D400";
	}	
}
