/*
 * Configures the inherited parent-versus-children comparison with a message id and the
 * different-from comparator as the error condition, comparing VLR_ACUM_TOT against the VL_SERV
 * values of D370 records.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlServD370 extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_SERV_D370.name();
	}

	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}

	@Override
	public String getCampoSoma() {
		return "VLR_ACUM_TOT";
	}

	@Override
	public String getRegistroSomado() {
		return "D370";
	}

	@Override
	public String getCampoSomado() {
		return "VL_SERV";
	}


	
}
