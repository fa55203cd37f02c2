/*
 * Configures the inherited parent-versus-children comparison with a message id, the different-from
 * comparator as the error condition, VL_SERV as the total field, and VL_SERV of D310 records as
 * the summed field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlServD310 extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_SERV_D310.name();
	}

	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}

	@Override
	public String getCampoSoma() {
		return "VL_SERV";
	}

	@Override
	public String getRegistroSomado() {
		return "D310";
	}

	@Override
	public String getCampoSomado() {
		return "VL_SERV";
	}


	
}
