/*
 * Reformats a dd/MM/yyyy date string as yyyy-MM-dd through two shared SimpleDateFormat instances,
 * and returns null when the text cannot be parsed.
 */
package br.gov.tordetra.sped.irpjpva.validador.formula.interpretador.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtils {
	private static final SimpleDateFormat FORMATO_DDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");
	private static final SimpleDateFormat FORMATO_YYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

	public static String strDataToYYYYMMDD(String data) {
		try {
			return FORMATO_YYYYMMDD.format(FORMATO_DDMMYYYY.parse(data));
		} catch (ParseException e) {
			return null;
		}
	}

}
