/*
 * Sets up the K100 date comparison for the DT_EST field: it returns the MAIOR comparator's symbol
 * as the comparison that raises an error, the MSG_MENOR_DT_FIN_K100 message, K100 as the source
 * record and no intermediate record.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraMenorDtFinK100_K280 extends RegraComparaComDtFinAbstrata {

	@Override
	public String getCampoDataReferencia() {
		return "DT_EST";
	}

	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.MAIOR.getSimboloComparador();
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_MENOR_DT_FIN_K100.name();
	}

	@Override
	public String getRegistroIntermediario() {
		// Returning null here means no intermediate record is named.
		return null;
	}

	@Override
	public String getRegistroFonte() {
		return "K100";
	}

}
