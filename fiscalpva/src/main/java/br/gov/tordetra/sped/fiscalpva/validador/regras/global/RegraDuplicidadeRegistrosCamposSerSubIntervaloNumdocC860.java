/*
 * Configures the inherited interval rule with key fields NR_SAT, DT_DOC, DOC_INI and DOC_FIM,
 * answering false to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposSerSubIntervaloNumdocC860 extends RegraDuplicidadeRegistrosVerificandoIntervalo {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("NR_SAT", "DT_DOC", "DOC_INI", "DOC_FIM");
	}

	@Override
	protected boolean isData() {
			return false;
	}

}
