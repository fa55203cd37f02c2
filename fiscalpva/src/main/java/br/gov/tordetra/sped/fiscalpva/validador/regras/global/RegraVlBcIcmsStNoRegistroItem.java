/*
 * Runs the inherited analytic-versus-item ICMS comparison on VL_BC_ICMS_ST with the base class's
 * query, and gives the message id its errors carry.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlBcIcmsStNoRegistroItem extends RegraComparaIcmsRegistroAnaliticoItemAbstrata {

	@Override
	public String getCampoComparado() {
		return "VL_BC_ICMS_ST";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_ST_NO_REGISTRO_ITEM.name();
	}
}
