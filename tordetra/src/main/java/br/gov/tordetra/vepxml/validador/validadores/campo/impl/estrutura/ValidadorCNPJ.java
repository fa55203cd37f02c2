package br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * CNPJ: 14 posições, as 12 primeiras numéricas ou alfanuméricas (maiúsculas; cada caractere vale seu
 * código menos 48), os dois dígitos verificadores por módulo 11 com pesos 2 a 9 da direita para a
 * esquerda (resto 0 ou 1 dá 0). Vazio é aceito.
 */
public class ValidadorCNPJ extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public static final String MSG_VALIDA_CNPJ = "MSG_VALIDA_CNPJ";

	private static final int[] PESOS_DV1 = { 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };
	private static final int[] PESOS_DV2 = { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	public ValidadorCNPJ() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo == null ? null : campo.getValor();
		// Null and empty values pass. Only a non-empty value is trimmed, so surrounding spaces
		// never fail the check.
		if (Campo.verificaVazio(valor) || valida(valor.trim())) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MSG_VALIDA_CNPJ, registro, campo, null);
	}

	/** Verdadeiro para um CNPJ sem máscara com os dígitos verificadores corretos. */
	public static boolean valida(String cnpj) {
		// The last two positions must be digits. Fourteen copies of one character are rejected
		// even if the check digits match.
		if (cnpj == null || !cnpj.matches("[0-9A-Z]{12}[0-9]{2}") || cnpj.matches("(.)\\1{13}")) {
			return false;
		}
		// The check digits are recomputed from the 12-position base and compared as text with
		// positions 12 and 13.
		return calcularDV(cnpj.substring(0, 12)).equals(cnpj.substring(12));
	}

	/** Os dois dígitos verificadores da base de 12 posições. */
	public static String calcularDV(String base) {
		int dv1 = dv(base, PESOS_DV1);
		// The second digit weighs the base plus the first digit, 13 positions. This matches the
		// length of PESOS_DV2.
		int dv2 = dv(base + dv1, PESOS_DV2);
		return "" + dv1 + dv2;
	}

	/**
	 * Reads exactly pesos.length characters, so s must have at least that many.
	 */
	private static int dv(String s, int[] pesos) {
		int soma = 0;
		for (int i = 0; i < pesos.length; i++) {
			// Each character is worth its code minus 48: '7' gives 7 and 'A' (65) gives 17.
			soma += (s.charAt(i) - '0') * pesos[i];
		}
		int resto = soma % 11;
		// A remainder of 2 to 10 gives 9 down to 1, and 0 or 1 gives 0, so each digit has one
		// character. Example: a sum of 130 leaves 130 % 11 = 9, giving a digit of 2.
		return resto < 2 ? 0 : 11 - resto;
	}
}
