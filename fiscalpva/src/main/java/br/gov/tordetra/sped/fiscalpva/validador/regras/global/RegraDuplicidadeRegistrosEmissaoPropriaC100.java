/*
 * Supplies six key fields, ending with CHV_NFE, and the value "0" that
 * RegraDuplicidadeRegistrosPorEmissao binds as VALORINDEMIT in its query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoPropriaC100 extends RegraDuplicidadeRegistrosPorEmissao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_OPER", "NUM_DOC", "COD_MOD", "COD_SIT", "SER", "CHV_NFE");
	}

	@Override
	protected String getValorIndEmit() {
		return "0";
	}

}
