package br.gov.tordetra.vepxml.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/**
 * NIRE (Número de Identificação do Registro de Empresas): 11 dígitos, os dois primeiros o código da
 * UF (11 a 53), o último o dígito verificador por módulo 11 com pesos 2 a 9 da direita para a
 * esquerda (resto 0 ou 1 dá 0). Um NIRE vazio é inconsistente.
 */
public class RegraValidaNire extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public static final String MSG_VALIDA_NIRE = "MSG_VALIDA_NIRE";

	private static final int[] PESOS = { 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

	public RegraValidaNire() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo == null ? null : campo.getValor();
		// Null or empty is not let through here: it fails the regex and yields the error.
		if (valida(valor)) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MSG_VALIDA_NIRE, registro, campo, null);
	}

	public boolean valida(String nire) {
		if (nire == null || !nire.matches("[0-9]{11}")) {
			return false;
		}
		// The first two digits must be a UF code from 11 to 53.
		int uf = Integer.parseInt(nire.substring(0, 2));
		if (uf < 11 || uf > 53) {
			return false;
		}
		return calcularDV(nire) == nire.charAt(10) - '0';
	}

	/** O dígito verificador dos 10 primeiros dígitos. */
	public static int calcularDV(String nire) {
		// Reads the first 10 characters, which must be digits; the 11th stays out of the sum.
		// Remainder 0 or 1 gives 0.
		int soma = 0;
		for (int i = 0; i < PESOS.length; i++) {
			soma += (nire.charAt(i) - '0') * PESOS[i];
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}
}
