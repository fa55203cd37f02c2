/*
 * Gives the A9E1V1 interval rule the key fields NR_SAT, DT_DOC, DOC_INI and DOC_FIM and answers
 * false to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposSerSubIntervaloNumdocC860A9E1V1 extends RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1 {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("NR_SAT", "DT_DOC", "DOC_INI", "DOC_FIM");
	}

	@Override
	protected boolean isData() {
			return false;
	}

}
