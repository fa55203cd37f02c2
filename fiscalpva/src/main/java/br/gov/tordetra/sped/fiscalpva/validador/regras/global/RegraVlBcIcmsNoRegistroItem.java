/*
 * Points the inherited analytic-versus-item ICMS comparison at VL_BC_ICMS, using the base class's
 * query, and gives the message id its errors carry.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlBcIcmsNoRegistroItem extends RegraComparaIcmsRegistroAnaliticoItemAbstrata {

	@Override
	public String getCampoComparado() {
		return "VL_BC_ICMS";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_NO_REGISTRO_ITEM.name();
	}
}
