/*
 * Sets up the DtDoc comparison base to check DT_VCTO against register C100 through intermediate
 * register C140.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDataMaiorIgualDtDocC100C141 extends RegraDataComparaDtDocAbstrata {

	@Override
	public String getCampoDataReferencia() {
		return "DT_VCTO";
	}
	
	/**
	 * The MENOR symbol is sent as COMPARADOR, the comparison that produces an error.
	 */
	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.MENOR.getSimboloComparador();
	}	
	
	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_DATA_MAIOR_IGUAL_DT_DOC_C100.name();
	}

	@Override
	public String getRegistroIntermediario() {
		return "C140";
	}

	@Override
	public String getRegistroFonte() {
		return "C100";
	}
}
