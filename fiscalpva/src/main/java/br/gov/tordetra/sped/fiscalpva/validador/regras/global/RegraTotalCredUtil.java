/*
 * Supplies the settings for the inherited field-versus-sum check: the field CRED_UTIL, the summed
 * record 1210 and its field VL_CRED_UTIL. DIFERENTE is the comparison that raises an error, and
 * MSG_TOTAL_CRED_UTIL is the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraTotalCredUtil extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_TOTAL_CRED_UTIL.name();
	}

	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}

	@Override
	public String getCampoSoma() {
		return "CRED_UTIL";
	}

	@Override
	public String getRegistroSomado() {
		return "1210";
	}

	@Override
	public String getCampoSomado() {
		return "VL_CRED_UTIL";
	}


}
