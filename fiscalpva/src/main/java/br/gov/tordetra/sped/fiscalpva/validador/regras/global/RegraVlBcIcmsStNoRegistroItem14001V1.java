/*
 * Checks VL_BC_ICMS_ST through the inherited analytic-versus-item comparison with the ST item
 * message id, overriding getQuery to the same 14001_V1 query the VL_BC_ICMS 14001 V1 rule uses.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

public class RegraVlBcIcmsStNoRegistroItem14001V1 extends RegraComparaIcmsRegistroAnaliticoItemAbstrata {

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_CAMPO_ANALITICO_NO_REGISTRO_ITEM_14001_V1.toString();
	}

	@Override
	public String getCampoComparado() {
		return "VL_BC_ICMS_ST";
	}

	@Override
	public String getMensagemErro() {
		return MensagensValidador.MSG_VL_BC_ICMS_ST_NO_REGISTRO_ITEM.name();
	}

}
