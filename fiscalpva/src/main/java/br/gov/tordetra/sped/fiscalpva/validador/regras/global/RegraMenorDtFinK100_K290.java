/*
 * Sets up the K100 date comparison with the MAIOR symbol, message MSG_MENOR_DT_FIN_K100 and source
 * record K100. Unlike its siblings it returns no single reference field and instead lists two
 * fields, DT_INI_OP and DT_FIN_OP.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraMenorDtFinK100_K290 extends RegraComparaComDtFinAbstrata {

	@Override
	public String getCampoDataReferencia() {
		// Null here, because the reference dates come from getMultiplosCamposDataReferencia.
		return null;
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
		return null;
	}

	@Override
	public String getRegistroFonte() {
		return "K100";
	}

	@Override
	public String[] getMultiplosCamposDataReferencia() {
		// Lists both date fields of the record, in this order.
		String[] arrayCampos = {"DT_INI_OP", "DT_FIN_OP"};
		return arrayCampos;
	}

}
