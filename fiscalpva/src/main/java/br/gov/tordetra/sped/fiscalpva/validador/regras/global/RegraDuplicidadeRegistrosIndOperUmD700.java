/*
 * Gives the inherited RegraDuplicidadeRegistrosPorOperacao rule five key fields, without COD_PART,
 * and "1" as the getValorIndOper value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIndOperUmD700 extends RegraDuplicidadeRegistrosPorOperacao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("IND_OPER", "IND_EMIT", "SER", "NUM_DOC", "DT_DOC");
	}

	@Override
	protected String getValorIndOper() {
		return "1";
	}

}
