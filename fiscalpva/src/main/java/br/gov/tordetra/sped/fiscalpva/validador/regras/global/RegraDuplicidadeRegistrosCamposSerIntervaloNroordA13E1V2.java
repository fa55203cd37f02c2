/*
 * Like the A9E1V1 SER/NRO_ORD rule, but the key also includes COD_MOD, and isData returns false.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposSerIntervaloNroordA13E1V2 extends RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1  {
	
	protected List<String> getChave(){
		return Arrays.asList( new String[]{"COD_MOD", "SER", "NRO_ORD_INI", "NRO_ORD_FIN"});
	}
	
	protected boolean isData(){
		return false;
	}

}
