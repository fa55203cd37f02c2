/*
 * Sets up the DtDoc comparison base to check DT_ULT_E against register C100 through intermediate
 * register C170.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDataMenorIgualDtDocC100C176 extends RegraDataComparaDtDocAbstrata {

	@Override
	public String getCampoDataReferencia() {
		return "DT_ULT_E";
	}
	
	/**
	 * The MAIOR symbol is sent as COMPARADOR, the comparison that produces an error.
	 */
	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.MAIOR.getSimboloComparador();
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_DATA_MENOR_IGUAL_DT_DOC_C100.name();
	}

	@Override
	public String getRegistroIntermediario() {
		return "C170";
	}

	@Override
	public String getRegistroFonte() {
		return "C100";
	}	
}
