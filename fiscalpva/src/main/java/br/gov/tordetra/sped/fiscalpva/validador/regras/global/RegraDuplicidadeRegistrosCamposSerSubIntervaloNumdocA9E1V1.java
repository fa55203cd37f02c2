/*
 * Gives the A9E1V1 interval rule the key fields SER, SUB, NUM_DOC_INI and NUM_DOC_FIN and answers
 * false to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposSerSubIntervaloNumdocA9E1V1 extends RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1 {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("SER", "SUB", "NUM_DOC_INI", "NUM_DOC_FIN");
	}

	@Override
	protected boolean isData() {
			return false;
	}

}
