/*
 * Gives the inherited RegraDuplicidadeRegistrosPorOperacao rule six key fields, including
 * COD_PART, and "0" as the getValorIndOper value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIndOperZeroD700 extends RegraDuplicidadeRegistrosPorOperacao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_OPER", "IND_EMIT", "COD_PART", "SER", "NUM_DOC", "DT_DOC");
	}

	@Override
	protected String getValorIndOper() {
		return "0";
	}

}
