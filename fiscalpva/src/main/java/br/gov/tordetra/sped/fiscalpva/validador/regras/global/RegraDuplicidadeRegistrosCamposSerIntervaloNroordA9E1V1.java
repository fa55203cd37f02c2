package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

/**
 * Verifica registros em duplicidade na mesma escrituração, tomando como parâmetro
 * os campos SER, NRO_ORD_INI e NRO_ORD_FIN
 */
public class RegraDuplicidadeRegistrosCamposSerIntervaloNroordA9E1V1 extends RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1  {
	
	/**
	 * The key is SER with the NRO_ORD range given as start then end.
	 */
	@Override
	protected List<String> getChave(){
		return Arrays.asList( new String[]{"SER", "NRO_ORD_INI", "NRO_ORD_FIN"});
	}
	
	@Override
	protected boolean isData(){
		return false;
	}

}
