/*
 * Supplies six key fields, ending with COD_PART, and the value "1" that
 * RegraDuplicidadeRegistrosPorEmissao binds as VALORINDEMIT in its query.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosEmissaoTerceirosD100 extends RegraDuplicidadeRegistrosPorEmissao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("NUM_DOC", "COD_MOD", "COD_SIT", "SER", "SUB", "COD_PART");
	}

	@Override
	protected String getValorIndEmit() {
		return "1";
	}

}
