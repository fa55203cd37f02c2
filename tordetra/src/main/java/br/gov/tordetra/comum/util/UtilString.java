package br.gov.tordetra.comum.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/** Conversões e testes simples sobre textos. */
public final class UtilString {

	private UtilString() {
	}

	/** true se nulo, vazio ou só com espaços. */
	public static boolean verificaVazio(String valor) {
		return valor == null || valor.trim().isEmpty();
	}

	/**
	 * Converte um valor em texto para BigDecimal. Aceita "1234.56", "1234,56" e "1.234,56";
	 * vazio vale zero.
	 */
	public static BigDecimal converteToBigDecimal(String valor) {
		if (verificaVazio(valor)) {
			return BigDecimal.ZERO;
		}
		String v = valor.trim();
		// When a comma is present, dots are taken as thousands separators and dropped, so
		// "1.234,56" becomes 1234.56. Without a comma, "1.234" stays as 1.234.
		if (v.indexOf(',') >= 0) {
			v = v.replace(".", "").replace(',', '.');
		}
		// Text that is still not a number throws NumberFormatException here.
		return new BigDecimal(v);
	}

	/** O valor no formato dos campos SPED: sem notação científica, vírgula decimal; null vira "0". */
	public static String converteBigDecimalToString(BigDecimal valor) {
		// toPlainString keeps the scale and avoids an exponent, so 1.50 gives "1,50" and 1E+3
		// gives "1000".
		return valor == null ? "0" : valor.toPlainString().replace('.', ',');
	}

	/** O valor com a quantidade de casas decimais pedida e vírgula como separador decimal. */
	public static String formataBigDecimal(BigDecimal valor, int casasDecimais) {
		BigDecimal v = valor == null ? BigDecimal.ZERO : valor;
		// HALF_UP rounds 2.345 to "2,35" with two places.
		return v.setScale(casasDecimais, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
	}

	/** Converte "dd/MM/yyyy" ou "ddMMyyyy" em Date; texto vazio ou inválido devolve null. */
	public static Date stringParaDate(String data) {
		if (verificaVazio(data)) {
			return null;
		}
		String d = data.trim();
		SimpleDateFormat formato = new SimpleDateFormat(d.indexOf('/') >= 0 ? "dd/MM/yyyy" : "ddMMyyyy");
		// A non-lenient parse rejects impossible days such as 31/02.
		formato.setLenient(false);
		// parse(String) ignores trailing text, so this check is what rejects input with anything
		// after the date.
		if (!d.matches(d.indexOf('/') >= 0 ? "\\d{1,2}/\\d{1,2}/\\d{4}" : "\\d{8}")) {
			return null;
		}
		try {
			return formato.parse(d);
		} catch (ParseException e) {
			return null;
		}
	}

	/** true se o texto é um número (inteiro ou decimal, com sinal opcional, ponto ou vírgula). */
	public static boolean isNumero(String valor) {
		// The value is trimmed first, so " 12,5 " passes. Thousands separators fail, so "1.234,56"
		// is false.
		return !verificaVazio(valor) && valor.trim().matches("[-+]?\\d+([.,]\\d+)?");
	}

	/** true se o texto é formado só por dígitos. */
	public static boolean isNumeric(String valor) {
		// There is no trim here, so " 12" is false. Character.isDigit also accepts non-ASCII
		// digits.
		return !verificaVazio(valor) && valor.chars().allMatch(Character::isDigit);
	}

	/** Os tokens restantes, em ordem. */
	public static String[] converterTokensParaArray(StringTokenizer tokens) {
		List<String> lista = new ArrayList<>();
		while (tokens.hasMoreTokens()) {
			lista.add(tokens.nextToken());
		}
		return lista.toArray(new String[0]);
	}

	/** Completa o valor à esquerda com o preenchimento até o tamanho dado. */
	public static String lpad(String valor, String preenchimento, int tamanho) {
		String v = valor == null ? "" : valor;
		if (preenchimento == null || preenchimento.isEmpty()) {
			return v;
		}
		StringBuilder sb = new StringBuilder();
		// With a padding of several characters the loop can overshoot, and setLength cuts it back:
		// lpad("7", "ab", 4) gives "aba7". A value already longer than tamanho comes back whole.
		while (sb.length() + v.length() < tamanho) {
			sb.append(preenchimento);
		}
		sb.setLength(Math.max(0, tamanho - v.length()));
		return sb.append(v).toString();
	}
}
