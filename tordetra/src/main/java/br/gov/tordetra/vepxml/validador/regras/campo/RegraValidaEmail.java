/*
 * Checks an e-mail field's content. An empty value passes; any other value is trimmed and matched
 * against a user@domain pattern, and a mismatch returns an error inconsistency keyed by
 * MSG_VALIDA_EMAIL.
 */
package br.gov.tordetra.vepxml.validador.regras.campo;

import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

/** Endereço de e-mail: usuário, @, domínio com ao menos um ponto e terminação de 2 letras ou mais. Vazio é aceito. */
public class RegraValidaEmail extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public static final String MSG_VALIDA_EMAIL = "MSG_VALIDA_EMAIL";

	public RegraValidaEmail() {
	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valor = campo == null ? null : campo.getValor();
		// Surrounding spaces are trimmed before matching, so they do not cause a failure.
		if (Campo.verificaVazio(valor) || valida(valor.trim())) {
			return new Sucesso();
		}
		return FabricaInconsistencia.getSingleton().getErro(MSG_VALIDA_EMAIL, registro, campo, null);
	}

	public boolean valida(String email) {
		return email != null && email.toUpperCase().matches("[A-Z0-9\\._%\\+\\-]+@[A-Z0-9\\.\\-]+\\.[A-Z]{2,}");
	}
}
