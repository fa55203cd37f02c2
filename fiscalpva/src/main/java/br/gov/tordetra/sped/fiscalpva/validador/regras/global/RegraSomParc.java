/*
 * Supplies constant hook values to its abstract parent: message MSG_SOM_PARC, the DIFERENTE
 * comparator as getComparacaoQueGeraErro, sum field SOM_PARC, and field VL_PARC_PASS of record
 * G125 as the summed value.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraSomParc extends RegraValorCampoPaiComparaSomaCamposFilhosAbstrata {

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_SOM_PARC.name();
	}

	@Override
	public String getComparacaoQueGeraErro() {
		return EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador();
	}

	@Override
	public String getCampoSoma() {
		return "SOM_PARC";
	}

	@Override
	public String getRegistroSomado() {
		return "G125";
	}

	@Override
	public String getCampoSomado() {
		return "VL_PARC_PASS";
	}
}
