/*
 * Configures the inherited interval rule with only the key fields DT_INI and DT_FIM and answers
 * true to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervaloDataDtFim extends RegraDuplicidadeRegistrosVerificandoIntervalo {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("DT_INI", "DT_FIM");
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
