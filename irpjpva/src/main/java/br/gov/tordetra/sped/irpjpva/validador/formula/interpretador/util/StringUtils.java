package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util;

public class StringUtils {
	
	/**
	 * Repeats the replacement until no match remains, so replacements that recreate the search
	 * text are applied again. When the replacement itself contains the search text, it is applied once.
	 */
	public static String substituirStr(String strOriginal, String strPesquisa, String strValor) {
		while ( strOriginal.indexOf(strPesquisa) != -1 ) {
			strOriginal = strOriginal.replace(strPesquisa, strValor);
			if ( strValor.contains(strPesquisa) ) {
				break;
			}
		}
		
		return strOriginal;
	}

	public static int qtdeOcorrenciasStr(String strOriginal, String strPesquisa) {
		int count = 0;
		
      // Advances one character past each match, so overlapping occurrences count, e.g. "aa" in
      // "aaa" counts 2.
      for( int pos = -1; ( pos = strOriginal.indexOf(strPesquisa, pos + 1) ) >= 0; count++ );;
	      
      return count;
	}

}
