/*
 * Supplies four key fields, IND_OPER, NUM_DOC, COD_MOD and SER, and the VALORINDEMIT value "0" to
 * RegraDuplicidadeRegistrosPorEmissao.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoPropriaC113 extends RegraDuplicidadeRegistrosPorEmissao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_OPER", "NUM_DOC", "COD_MOD", "SER");
	}

	@Override
	protected String getValorIndEmit() {
		return "0";
	}

}
