/*
 * Static text helpers: detecting a quoted literal, detecting an integer in the first token, and
 * normalizing mixed "." and "," separators before a BigDecimal conversion.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util;

import br.gov.tordetra.comum.util.UtilString;

import java.math.BigDecimal;
import java.util.Scanner;

public class DadosUtils {

	public static boolean isLiteral(String texto) {
		if ( texto == null ) {
			return false;
		} else {
			char[] array = texto.trim().toCharArray();
			return ( array.length > 0 && array[0] == '"' && array[array.length-1] == '"' );
		}
	}

	/**
	 * Scanner looks only at the first whitespace-delimited token, so "12 abc" counts as an
	 * integer.
	 */
	public static boolean isInteiro(String texto) {
		if ( texto == null ) {
			return false;
		} else {
			@SuppressWarnings("resource")
			Scanner sc = new Scanner(texto);
			return sc.hasNextInt();
		}
	}

	public static BigDecimal converterNumero(String texto) {
		String aux = texto;
		BigDecimal retorno = BigDecimal.ZERO;
		
		// Every dot becomes a comma, so the last separator of either kind is taken as the decimal
		// point: "1.234,56" becomes "1,234,56", then "1234,56".
		aux = texto.replace(".", ","); 
		
		int pos = aux.lastIndexOf(",");
		if ( pos != -1 ) {
			String inteira = aux.substring(0, pos);
			String dec = aux.substring(pos, aux.length());
			
			aux = inteira.replace(",", "");
			
			aux = aux.concat(dec);
			
			retorno = UtilString.converteToBigDecimal(aux);
		}
		
		return retorno;
	}
}
