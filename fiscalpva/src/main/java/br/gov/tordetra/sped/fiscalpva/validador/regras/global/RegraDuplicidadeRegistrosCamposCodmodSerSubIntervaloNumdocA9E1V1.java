package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import java.util.Arrays;
import java.util.List;

/**
 * Verifica duplicidade dos campos
 * COD_MOD, SER, SUB, NUM_DOC_INI e NUM_DOC_FIN em uma mesma escrituração.
 */
public class RegraDuplicidadeRegistrosCamposCodmodSerSubIntervaloNumdocA9E1V1 extends RegraDuplicidadeRegistrosVerificandoIntervaloA9E1V1  {
	
	/**
	 * The key fields in order; the last two are the start and end of the range.
	 */
	@Override
	protected List<String> getChave(){
		return Arrays.asList( new String[]{"COD_MOD", "SER", "SUB", "NUM_DOC_INI", "NUM_DOC_FIN"});
	}
	
	@Override
	protected boolean isData(){
		return false;
	}

}
