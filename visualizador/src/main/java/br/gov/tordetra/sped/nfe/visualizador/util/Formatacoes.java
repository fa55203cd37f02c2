package br.gov.tordetra.sped.nfe.visualizador.util;

/**
 * Formatação de campos do DF-e para exibição.
 */
public class Formatacoes {

	private static final String[][] UFS = { { "11", "RO" }, { "12", "AC" }, { "13", "AM" }, { "14", "RR" },
			{ "15", "PA" }, { "16", "AP" }, { "17", "TO" }, { "21", "MA" }, { "22", "PI" }, { "23", "CE" },
			{ "24", "RN" }, { "25", "PB" }, { "26", "PE" }, { "27", "AL" }, { "28", "SE" }, { "29", "BA" },
			{ "31", "MG" }, { "32", "ES" }, { "33", "RJ" }, { "35", "SP" }, { "41", "PR" }, { "42", "SC" },
			{ "43", "RS" }, { "50", "MS" }, { "51", "MT" }, { "52", "GO" }, { "53", "DF" }, { "91", "AN" } };

	/**
	 * Sigla da UF pelo código do IBGE; o próprio código quando desconhecido.
	 */
	public static String getUF(int cUF) {
		// Example: 35 gives "SP"; 99 is not in UFS, so it comes back as "99".
		String codigo = String.valueOf(cUF);
		for (int i = 0; i < UFS.length; i++) {
			if (UFS[i][0].equals(codigo)) {
				return UFS[i][1];
			}
		}
		return codigo;
	}

	/**
	 * 14 dígitos como CNPJ (99.999.999/9999-99), 11 como CPF (999.999.999-99); outro texto sem
	 * mudança.
	 */
	public static String formataCNPJ(String cnpj) {
		// Null gives an empty string here, while formataNumero and formataData return null as it
		// is.
		if (cnpj == null) {
			return "";
		}
		// Only exact digit runs are formatted: an already punctuated CNPJ, or 13 digits, is
		// returned unchanged.
		if (cnpj.matches("\\d{14}")) {
			return cnpj.substring(0, 2) + "." + cnpj.substring(2, 5) + "." + cnpj.substring(5, 8) + "/"
					+ cnpj.substring(8, 12) + "-" + cnpj.substring(12);
		}
		if (cnpj.matches("\\d{11}")) {
			return cnpj.substring(0, 3) + "." + cnpj.substring(3, 6) + "." + cnpj.substring(6, 9) + "-"
					+ cnpj.substring(9);
		}
		return cnpj;
	}

	/**
	 * Número de 9 dígitos como 999.999.999.
	 */
	public static String formataNumero(String numero) {
		// Any other length, including empty, passes through untouched.
		if (numero == null || numero.length() != 9) {
			return numero;
		}
		return numero.substring(0, 3) + "." + numero.substring(3, 6) + "." + numero.substring(6);
	}

	/**
	 * Data AAAA-MM-DD (com ou sem hora) como DD/MM/AAAA.
	 */
	public static String formataData(String data) {
		// Positions 0-3, 5-6 and 8-9 are read as year, month and day; the separators and any time
		// part are dropped.
		if (data == null || data.length() < 10) {
			return data;
		}
		return data.substring(8, 10) + "/" + data.substring(5, 7) + "/" + data.substring(0, 4);
	}
}
