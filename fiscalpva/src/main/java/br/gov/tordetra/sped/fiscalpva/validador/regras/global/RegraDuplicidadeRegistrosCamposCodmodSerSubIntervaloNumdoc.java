/*
 * Supplies the key fields COD_MOD, SER, SUB, NUM_DOC_INI and NUM_DOC_FIN, with isData false, to
 * RegraDuplicidadeRegistrosVerificandoIntervalo.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposCodmodSerSubIntervaloNumdoc extends RegraDuplicidadeRegistrosVerificandoIntervalo  {
	
	protected List<String> getChave(){
		return Arrays.asList( new String[]{"COD_MOD", "SER", "SUB", "NUM_DOC_INI", "NUM_DOC_FIN"});
	}
	
	protected boolean isData(){
		return false;
	}

}
