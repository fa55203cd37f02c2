/*
 * Formats numbers as currency text with one shared currency NumberFormat for the default locale;
 * null input, or a blank string, gives an empty string.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.util;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class MonetarioUtil {

	private static NumberFormat currencyInstance = NumberFormat.getCurrencyInstance();

	public static String format(String numero) {
		String retorno = "";
		if (numero != null && !numero.trim().equals("")) {
			// The text must use a dot as decimal separator, e.g. "1234.5"; other text throws
			// NumberFormatException.
			double d = Double.parseDouble(numero);
			retorno = currencyInstance.format(d);
		}
		return retorno;
	}

	public static String format(Double numero) {
		String retorno = "";
		if (numero != null) {
			retorno = currencyInstance.format(numero);
		}
		return retorno;
	}

	public static String format(BigDecimal numero) {
		String retorno = "";
		if (numero != null) {
			retorno = currencyInstance.format(numero);
		}
		return retorno;
	}

}
