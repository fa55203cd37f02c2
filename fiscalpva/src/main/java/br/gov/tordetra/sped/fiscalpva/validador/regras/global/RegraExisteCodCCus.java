/*
 * Supplies the inherited data-source rule with origin register 0600, origin field COD_CCUS, a
 * one-element field list holding COD_CCUS, and message MSG_EXISTE_COD_CCUS.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;

import java.util.ArrayList;
import java.util.List;

public class RegraExisteCodCCus extends RegraValidacaoDataSourcesAbstrata {

	@Override
	protected String getMensagemErro() {
		return MensagensValidador.MSG_EXISTE_COD_CCUS.name();
	}

	@Override
	protected String getNomeCampoOrigem() {
		return "COD_CCUS";
	}

	@Override
	protected String getNomeRegistroOrigem() {
		return "0600";
	}

	@Override
	protected List<String> getListaNomeCampos() {
		List<String> listaNomesCampos = new ArrayList<String>();
		listaNomesCampos.add("COD_CCUS");
		return listaNomesCampos;
	}

	@Override
	protected String getQuerySubstituta() {
		return null;
	}

}
