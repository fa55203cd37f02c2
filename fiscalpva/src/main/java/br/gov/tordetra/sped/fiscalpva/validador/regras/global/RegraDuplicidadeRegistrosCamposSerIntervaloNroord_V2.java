/*
 * Configures the inherited interval rule with key fields SER, NRO_ORD_INI and NRO_ORD_FIN and
 * answers false to isData.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.Arrays;
import java.util.List;

public class RegraDuplicidadeRegistrosCamposSerIntervaloNroord_V2 extends RegraDuplicidadeRegistrosVerificandoIntervalo_ComCampoExcecao {

	@Override
	protected List<String> getChave() {
		return Arrays.asList("SER", "NRO_ORD_INI", "NRO_ORD_FIN");
	}

	@Override
	protected boolean isData() {
		return false;
	}

	@Override
	protected List<String> getNomeValorCampoExcecao() {
		// The exception is given as a field name followed by its value: COD_MOD and "66".
		return Arrays.asList("COD_MOD", "66");
	}

	@Override
	protected String getIdMensagem() {
		// The name of the MensagensValidador constant is returned, not the message text.
		return MensagensValidador.MSG_DUPLICIDADE_NO_REGISTRO_C700_EXCECAO_COD_MOD_66.name();
	}
}
