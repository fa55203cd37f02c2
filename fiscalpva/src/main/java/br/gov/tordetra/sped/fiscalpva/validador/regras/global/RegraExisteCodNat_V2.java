/*
 * Supplies the inherited data-source rule with origin register 0400, origin field COD_NAT, a
 * one-element field list holding COD_NAT, and message MSG_EXISTE_COD_NAT.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodNat_V2 extends RegraValidacaoDataSourcesAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_NAT.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_NAT";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0400";
	}

	@Override
	protected List<String> getListaNomeCampos() {
		List<String> listaNomesCampos = new ArrayList<String>();
		listaNomesCampos.add("COD_NAT");
		return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return null;
	}
}
