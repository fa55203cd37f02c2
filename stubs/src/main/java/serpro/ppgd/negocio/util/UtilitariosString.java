/* Stand-in for serpro's PPGD platform (negocio.util.UtilitariosString), outside code that no registry serves: a small working replacement written from its callers. */
package serpro.ppgd.negocio.util;

/** Utilitários de texto: números, CNPJ e CPF (formatação e dígitos verificadores). */
public final class UtilitariosString {

	private UtilitariosString() {
	}

	/** Se o texto não é vazio e só tem dígitos. */
	public static boolean isNumeric(String texto) {
		if (texto == null || texto.isEmpty()) {
			return false;
		}
		for (int i = 0; i < texto.length(); i++) {
			if (!Character.isDigit(texto.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** Só os dígitos do texto ("" para null). */
	public static String retiraNaoNumericos(String texto) {
		if (texto == null) {
			return "";
		}
		StringBuilder digitos = new StringBuilder();
		for (char c : texto.toCharArray()) {
			if (Character.isDigit(c)) {
				digitos.append(c);
			}
		}
		return digitos.toString();
	}

	/** Completa o texto à esquerda com o caractere até o tamanho. */
	public static String preencheEsquerda(String texto, int tamanho, char caractere) {
		StringBuilder resultado = new StringBuilder(texto == null ? "" : texto);
		while (resultado.length() < tamanho) {
			resultado.insert(0, caractere);
		}
		return resultado.toString();
	}

	/**
	 * Formata um CNPJ de 14 posições como 99.999.999/9999-99; a pontuação já presente é
	 * descartada. Um texto de outro tamanho volta como veio.
	 */
	public static String formataCNPJ(String cnpj) {
		if (cnpj == null) {
			return null;
		}
		String limpo = cnpj.replaceAll("[./\\-\\s]", "");
		if (limpo.length() != 14) {
			return cnpj;
		}
		return limpo.substring(0, 2) + "." + limpo.substring(2, 5) + "." + limpo.substring(5, 8) + "/"
				+ limpo.substring(8, 12) + "-" + limpo.substring(12);
	}

	/** Formata um CPF de 11 dígitos como 999.999.999-99; outro tamanho volta como veio. */
	public static String formataCPF(String cpf) {
		if (cpf == null) {
			return null;
		}
		String limpo = cpf.replaceAll("[.\\-\\s]", "");
		if (limpo.length() != 11) {
			return cpf;
		}
		return limpo.substring(0, 3) + "." + limpo.substring(3, 6) + "." + limpo.substring(6, 9) + "-"
				+ limpo.substring(9);
	}

	/**
	 * Confere os dois dígitos verificadores do CNPJ (pontuação ignorada). As 12 primeiras posições
	 * podem ser letras ou dígitos: cada uma vale o código do caractere menos 48.
	 */
	public static boolean validaCNPJ(String cnpj) {
		if (cnpj == null) {
			return false;
		}
		String limpo = cnpj.replaceAll("[./\\-\\s]", "").toUpperCase();
		if (!limpo.matches("[0-9A-Z]{12}\\d{2}") || limpo.matches("(\\d)\\1{13}")) {
			return false;
		}
		int[] pesos = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
		for (int posicaoDv = 12; posicaoDv <= 13; posicaoDv++) {
			int soma = 0;
			int inicioPesos = 13 - posicaoDv;
			for (int i = 0; i < posicaoDv; i++) {
				soma += (limpo.charAt(i) - '0') * pesos[inicioPesos + i];
			}
			int resto = soma % 11;
			int dv = resto < 2 ? 0 : 11 - resto;
			if (limpo.charAt(posicaoDv) - '0' != dv) {
				return false;
			}
		}
		return true;
	}

	/** Confere os dois dígitos verificadores do CPF (pontuação ignorada). */
	public static boolean validaCPF(String cpf) {
		if (cpf == null) {
			return false;
		}
		String limpo = cpf.replaceAll("[.\\-\\s]", "");
		if (!limpo.matches("\\d{11}") || limpo.matches("(\\d)\\1{10}")) {
			return false;
		}
		for (int posicaoDv = 9; posicaoDv <= 10; posicaoDv++) {
			int soma = 0;
			for (int i = 0; i < posicaoDv; i++) {
				soma += (limpo.charAt(i) - '0') * (posicaoDv + 1 - i);
			}
			int resto = (soma * 10) % 11;
			int dv = resto == 10 ? 0 : resto;
			if (limpo.charAt(posicaoDv) - '0' != dv) {
				return false;
			}
		}
		return true;
	}

	// ---- máscaras: '#' dígito, 'A' letra ou dígito, 'U' letra (maiúscula), 'L' letra
	// (minúscula), '?' letra, 'H' hexadecimal, '*' qualquer; o resto é literal.

	/** Se o caractere da máscara é uma posição a preencher. */
	public static boolean isPosicaoMascara(char caractereMascara) {
		return "#AUL?H*".indexOf(caractereMascara) >= 0;
	}

	private static boolean aceita(char caractereMascara, char c) {
		switch (caractereMascara) {
		case '#':
			return Character.isDigit(c);
		case 'A':
			return Character.isLetterOrDigit(c);
		case 'U':
		case 'L':
		case '?':
			return Character.isLetter(c);
		case 'H':
			return Character.digit(c, 16) >= 0;
		default:
			return c != ' ';
		}
	}

	private static char converte(char caractereMascara, char c) {
		if (caractereMascara == 'U') {
			return Character.toUpperCase(c);
		}
		if (caractereMascara == 'L') {
			return Character.toLowerCase(c);
		}
		return c;
	}

	/**
	 * Tira a máscara do texto: fica só o que cabe, em ordem, nas posições a preencher (literais,
	 * brancos e caracteres recusados são descartados). Sem máscara o texto volta como veio.
	 */
	public static String retiraMascara(String mascara, String texto) {
		if (texto == null) {
			return "";
		}
		if (mascara == null || mascara.isEmpty()) {
			return texto;
		}
		StringBuilder posicoes = new StringBuilder();
		for (char m : mascara.toCharArray()) {
			if (isPosicaoMascara(m)) {
				posicoes.append(m);
			}
		}
		StringBuilder bruto = new StringBuilder();
		for (char c : texto.toCharArray()) {
			if (bruto.length() >= posicoes.length()) {
				break;
			}
			char m = posicoes.charAt(bruto.length());
			if (aceita(m, c)) {
				bruto.append(converte(m, c));
			}
		}
		return bruto.toString();
	}

	/**
	 * Aplica a máscara ao conteúdo sem máscara; um conteúdo incompleto para na última posição
	 * preenchida (ex.: "###.###" com "1234" dá "123.4"). Sem máscara o conteúdo volta como veio.
	 */
	public static String aplicaMascara(String mascara, String bruto) {
		if (bruto == null) {
			return "";
		}
		if (mascara == null || mascara.isEmpty()) {
			return bruto;
		}
		StringBuilder resultado = new StringBuilder();
		int j = 0;
		for (char m : mascara.toCharArray()) {
			if (j >= bruto.length()) {
				break;
			}
			if (isPosicaoMascara(m)) {
				resultado.append(bruto.charAt(j++));
			} else {
				resultado.append(m);
			}
		}
		return resultado.toString();
	}

	/** Quantas posições a preencher a máscara tem. */
	public static int tamanhoMascara(String mascara) {
		int tamanho = 0;
		if (mascara != null) {
			for (char m : mascara.toCharArray()) {
				if (isPosicaoMascara(m)) {
					tamanho++;
				}
			}
		}
		return tamanho;
	}
}
