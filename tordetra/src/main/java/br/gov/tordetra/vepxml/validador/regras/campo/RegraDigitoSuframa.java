package br.gov.tordetra.vepxml.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * Inscrição na SUFRAMA: 9 dígitos (8 ou 9 na forma antiga, completada com zero à esquerda); o último é
 * o dígito verificador por módulo 11 com pesos 9 a 2 (resto 0 ou 1 dá 0). Um campo vazio é aceito.
 */
public class RegraDigitoSuframa extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public static final String MSG_VALIDA_SUFRAMA = "MSG_VALIDA_SUFRAMA";

	public RegraDigitoSuframa() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo == null ? null : campo.getValor();
		// Punctuation, dashes, slashes and whitespace are stripped only for the check. A null or
		// empty value passes without reaching valida.
		if (Campo.verificaVazio(valor) || valida(valor.replaceAll("[\\.\\-/\\s]", ""))) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MSG_VALIDA_SUFRAMA, registro, campo, null);
	}

	public boolean valida(String suframa) {
		if (suframa == null || !suframa.matches("[0-9]{8,9}")) {
			return false;
		}
		// An 8-digit number gets one leading zero, so the weights 9 to 2 always fall on indices 0
		// to 7.
		String s = suframa.length() == 8 ? "0" + suframa : suframa;
		// All zeros would otherwise pass: the sum is 0, so the expected digit is 0.
		if (s.matches("0+")) {
			return false;
		}
		int soma = 0;
		for (int i = 0; i < 8; i++) {
			soma += (s.charAt(i) - '0') * (9 - i);
		}
		int resto = soma % 11;
		// Example: 00000001 gives a sum of 1 x 2 = 2, remainder 2 and digit 9, so 000000019 is
		// valid.
		int dv = resto < 2 ? 0 : 11 - resto;
		return dv == s.charAt(8) - '0';
	}
}
