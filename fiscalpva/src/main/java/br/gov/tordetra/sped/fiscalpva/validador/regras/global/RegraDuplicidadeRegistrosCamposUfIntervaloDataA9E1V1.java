/*
 * Gives the A9E1V1 interval rule the key fields UF, DT_INI and DT_FIN and answers true to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposUfIntervaloDataA9E1V1 extends RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1 {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("UF", "DT_INI", "DT_FIN");
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
