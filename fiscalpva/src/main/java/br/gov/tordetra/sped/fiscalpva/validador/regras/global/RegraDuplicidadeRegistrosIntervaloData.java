/*
 * Configures the inherited interval rule with only the key fields DT_INI and DT_FIN and answers
 * true to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervaloData extends RegraDuplicidadeRegistrosVerificandoIntervalo {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("DT_INI", "DT_FIN");
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
