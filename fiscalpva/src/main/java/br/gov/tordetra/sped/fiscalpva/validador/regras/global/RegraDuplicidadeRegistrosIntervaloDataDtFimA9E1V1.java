/*
 * Gives the A9E1V1 interval rule only the key fields DT_INI and DT_FIM and answers true to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosIntervaloDataDtFimA9E1V1 extends RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1 {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("DT_INI", "DT_FIM");
	}

	@Override
	protected boolean isData() {
		return true;
	}

}
