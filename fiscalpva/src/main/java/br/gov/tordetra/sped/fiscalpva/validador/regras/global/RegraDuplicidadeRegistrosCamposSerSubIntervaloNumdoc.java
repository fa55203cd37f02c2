/*
 * Configures the inherited interval rule with key fields SER, SUB, NUM_DOC_INI and NUM_DOC_FIN,
 * answering false to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposSerSubIntervaloNumdoc extends RegraDuplicidadeRegistrosVerificandoIntervalo {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("SER", "SUB", "NUM_DOC_INI", "NUM_DOC_FIN");
	}

	@Override
	protected boolean isData() {
			return false;
	}

}
