/*
 * Accepts an empty value or one made only of ASCII letters, digits and whitespace. Anything else
 * is reported as MSG_CAMPO_CARACTERE_INVALIDO.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import java.util.Map;

public class RegraValidaCaracterInvalido extends RegraCampo {

	public boolean valida(String inscricao) {
		// matches tests the whole string, so a single accented letter or punctuation mark fails
		// it. "ABC 123" passes, while "ABC-123" and "AÇO" fail.
		return Campo.verificaVazio(inscricao) || inscricao.matches("[0-9A-Za-z\\s]*");
	}

	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();

		if (valida(valorString))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_CAMPO_CARACTERE_INVALIDO.name(), registro, campo, null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
