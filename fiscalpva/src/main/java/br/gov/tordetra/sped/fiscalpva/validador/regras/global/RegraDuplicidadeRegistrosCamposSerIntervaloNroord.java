/*
 * Gives RegraDuplicidadeRegistrosVerificandoIntervalo the key fields SER, NRO_ORD_INI and
 * NRO_ORD_FIN, and isData returns false.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposSerIntervaloNroord extends RegraDuplicidadeRegistrosVerificandoIntervalo  {
	
	protected List<String> getChave(){
		return Arrays.asList( new String[]{"SER", "NRO_ORD_INI", "NRO_ORD_FIN"});
	}
	
	protected boolean isData(){
		return false;
	}

}
