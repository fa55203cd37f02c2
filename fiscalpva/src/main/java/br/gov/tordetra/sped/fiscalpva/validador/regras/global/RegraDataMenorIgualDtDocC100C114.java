/*
 * Sets up the DtDoc comparison base with exactly the same strings as the C113 rule: DT_DOC, C100
 * and C110.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraDataMenorIgualDtDocC100C114 extends RegraDataComparaDtDocAbstrata {

	@Override
	public String getCampoDataReferencia() {
		return "DT_DOC";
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
		return "C110";
	}

	@Override
	public String getRegistroFonte() {
		return "C100";
	}	
}
