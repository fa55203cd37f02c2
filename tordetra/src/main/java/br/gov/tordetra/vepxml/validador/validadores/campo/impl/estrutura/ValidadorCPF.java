package br.gov.tordetra.vepxml.validador.validadores.campo.impl.estrutura;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * CPF: 11 dígitos, os dois últimos verificadores por módulo 11 (pesos 10 a 2 e 11 a 2; resto 0 ou 1
 * dá 0); números de um só algarismo repetido são inválidos. Vazio é aceito.
 */
public class ValidadorCPF extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public static final String MSG_VALIDA_CPF = "MSG_VALIDA_CPF";

	public ValidadorCPF() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo == null ? null : campo.getValor();
		// Null and empty values pass. Only a non-empty value is trimmed.
		if (Campo.verificaVazio(valor) || valida(valor.trim())) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MSG_VALIDA_CPF, registro, campo, null);
	}

	/** Verdadeiro para um CPF sem máscara com os dígitos verificadores corretos. */
	public static boolean valida(String cpf) {
		// Eleven digits only. A single repeated digit is rejected before the check digits are
		// computed.
		if (cpf == null || !cpf.matches("[0-9]{11}") || cpf.matches("(.)\\1{10}")) {
			return false;
		}
		return calcularDV(cpf.substring(0, 9)).equals(cpf.substring(9));
	}

	/** Os dois dígitos verificadores dos 9 primeiros dígitos. */
	public static String calcularDV(String base) {
		int dv1 = dv(base, 10);
		// The second digit weighs the nine base digits plus the first digit with weights 11 to 2.
		int dv2 = dv(base + dv1, 11);
		return "" + dv1 + dv2;
	}

	private static int dv(String s, int pesoInicial) {
		int soma = 0;
		// pesoInicial - 1 positions: 9 for the first digit (weights 10..2), 10 for the second
		// (11..2).
		for (int i = 0; i < pesoInicial - 1; i++) {
			soma += (s.charAt(i) - '0') * (pesoInicial - i);
		}
		int resto = soma % 11;
		// Example: a sum of 100 leaves 100 % 11 = 1, giving 0. A sum of 295 leaves 9, giving 2.
		return resto < 2 ? 0 : 11 - resto;
	}
}
